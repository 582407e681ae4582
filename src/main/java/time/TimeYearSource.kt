package time

import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * The gallery's years: the items in memory grouped by the year they were taken, newest year
 * first.
 */
class TimeYearSource(private val imageItems: List<ImageItem>, private val videoItems: List<VideoItem>) {

    fun loadYears(): List<TimeLocationItem> {
        return sortedItems().groupBy { it.formatDate(0) }
            .map { (year, items) -> TimeLocationItem(0, year).apply { fill(items) } }
    }

    /** The year's items, newest first. */
    fun loadDetail(item: TimeLocationItem): TimeLocationItem {
        item.fill(sortedItems().filter { it.formatDate(0) == item.title })
        return item
    }

    private fun sortedItems(): List<MediaItem> {
        val items = ArrayList<MediaItem>()
        items.addAll(imageItems)
        items.addAll(videoItems)
        return items.sortedWith(MediaItem.defaultComparator())
    }
}
