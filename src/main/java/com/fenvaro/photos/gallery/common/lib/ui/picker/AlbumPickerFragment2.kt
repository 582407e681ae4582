/*
 * Shows one album's media as a selectable grid, using BaseMediaFragment's select mode.
 * refreshMedia asks the activity-scoped SelectViewModel to load the album's children. The observer
 * set in setupViews pushes each result into the adapter and keeps the flat media list for later
 * index lookups. When the base class persists selection or position, that list and a matching
 * index are published through DetailDataHolder.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import app.adapter.DefaultMediaAdapter
import app.adapter.MediaAdapter
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder
import com.fenvaro.photos.gallery.simple.ui.media.BaseMediaFragment
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import app.media.MediaData
import gallery.R
import java.util.Collections

class AlbumPickerFragment2 : BaseMediaFragment() {

    private var album: AlbumItem? = null
    private var position: Int = 0
    /**
     * Scoped to the activity, so its LiveData outlives this fragment and is shared with anything
     * else in the same activity.
     */
    private val viewModel by activityViewModels<SelectViewModel>()

    companion object {
        // These values are set as fields, not as arguments. maxSelectCount, album and position are
        // written in onSaveInstanceState.
        fun newInstance(
            args: Bundle?,
            maxSelectCount: Int,
            album: AlbumItem?,
            position: Int
        ): AlbumPickerFragment2 {
            val fragment = AlbumPickerFragment2()
            fragment.arguments = args
            fragment.maxSelectCount = maxSelectCount
            fragment.album = album
            fragment.position = position
            return fragment
        }
    }

    override fun usesBackCallback(): Boolean = false

    /**
     * Filled only by the observer, so it stays empty until the first load; while empty,
     * onPositionPersist always falls back to 0.
     */
    private var mediaItems: List<MediaItem> = emptyList()

    /**
     * Default limit, overwritten by newInstance and by a restore.
     */
    private var maxSelectCount = 9

    override fun isSelectMode() = true

    override fun setupViews() {
        viewModel.albumChildrenData.observe(viewLifecycleOwner) { mediaData ->
            mediaData?.let {
                // Emptiness is judged on mediaList, while the adapter receives result, a separate
                // field of the same MediaData.
                setNoPhotosVisible(it.mediaList.isEmpty())
                mediaItems = it.mediaList
                adapter.submitMediaList(it.result)
            }
        }
    }

    override fun onSelectionPersist(item: MediaItem?) {
        DetailDataHolder.selectModeItems.value = mediaItems
    }

    override fun onPositionPersist(count: Int) {
        val item = adapter.getMediaItem(count)
        // binarySearch assumes mediaItems is sorted by defaultComparator, and an item that is not
        // found gives a negative value. Adapter rows that are not MediaItem use the raw adapter
        // index instead.
        var positionType = if (item is MediaItem) {
            Collections.binarySearch(mediaItems, item, MediaItem.defaultComparator())
        } else {
            count
        }
        // Any index outside 0 until size becomes 0, for example a binarySearch result of -3, or
        // adapter index 12 with 10 items.
        if (positionType in 0 until mediaItems.size) {
        } else {
            positionType = 0
        }
        DetailDataHolder.selectModePosition.value = positionType
    }

    override fun getMaxSelectCount() = maxSelectCount

    override fun onRestoreExtra(savedInstanceState: Bundle) {
        val tag = AlbumPickerFragment2::class.java.simpleName
        // Keys must match onSaveInstanceState exactly, and getInt yields 0 for a missing key.
        maxSelectCount = savedInstanceState.getInt("${tag}key-max-select-count")
        album = savedInstanceState.getParcelable("${tag}key-album-item")
        position = savedInstanceState.getInt("${tag}key-position")
    }

    override fun getLayoutResId() = R.layout.fragment_album_picker_list

    override fun createAdapter(): MediaAdapter = DefaultMediaAdapter(layoutInflater, listChangeListener,itemEventListener)

    override fun refreshMedia() {
        // Does nothing while album is null; otherwise it passes the album and position along with
        // the current grid spacing and span count.
        album?.let { viewModel.getSelectAlbumChildrenList(it, position, gridSpacing, layoutManager.spanCount) }
    }

    override fun onDetach() {
        super.onDetach()
        // Resets the shared LiveData to a fresh MediaData so a later observer in the same activity
        // does not receive this album's list.
        viewModel.albumChildrenData.value = MediaData()
    }

    override fun onDestroyViewCleanup() {

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tag = AlbumPickerFragment2::class.java.simpleName
        outState.run {
            putInt("${tag}key-max-select-count", maxSelectCount)
            putParcelable("${tag}key-album-item", album)
            putInt("${tag}key-position", position)
        }
    }

    /**
     * Swaps the album on a live fragment and reloads it without recreating the fragment.
     */
    fun setAlbumAndReload(album: AlbumItem?, position: Int) {
        this.album = album
        this.position = position
        refreshMedia()
    }

    fun setMediaItems(items: List<MediaItem>) {
        // Replaces the base class's current selection rather than merging into it.
        selectedItems.clear()
        selectedItems.addAll(items)
    }

    override fun getViewModeType() = 1
    override fun isFastScrollEnabled() =  true
}
