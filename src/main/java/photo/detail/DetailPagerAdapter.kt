/*
 * Supplies one DetailPage per media item to ViewPager2, keyed by item id so pages follow items
 * when the list changes. containsItem checks a snapshot of ids, so after the list changes,
 * updateItemIds must run before notifying.
 */
package photo.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout

import listener.PagerCallback

/**
 * 主要管理一组 [DetailPage] 分页
 */
class DetailPagerAdapter (
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    detailList: List<MediaItem>,
    private val pagerCallback: PagerCallback,
    private val onDismissListener: DismissFrameLayout.OnDismissListener
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val mediaItems: List<MediaItem> = detailList

    private val itemIds = mutableListOf<Long>()

    init {
        updateItemIds()
    }

    override fun getItemId(position: Int): Long {
        // Positions out of range give -1.
        return if (position in mediaItems.indices) {
            mediaItems[position].id.toLong()
        } else {
            -1
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        // The result is stale until updateItemIds runs again after the list changes.
        return itemIds.contains(itemId)
    }

    override fun getItemCount(): Int = mediaItems.size

    override fun createFragment(position: Int): Fragment {
        // Each page gets the shared callback and dismiss listener.
        return DetailPage.newInstance(mediaItems[position], pagerCallback, onDismissListener)
    }

    fun updateItemIds(){
        itemIds.clear()
        itemIds.addAll(mediaItems.map { it.id.toLong() })
    }
}
