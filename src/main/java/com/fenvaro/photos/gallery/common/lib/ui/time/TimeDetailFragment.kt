package com.fenvaro.photos.gallery.common.lib.ui.time

import android.os.Bundle
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.lib.ui.child.ChildAlbumFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder

/**
 * Shows the media of the time or location entry last posted on the shared click LiveData.
 */
class TimeDetailFragment : ChildAlbumFragment() {

    companion object {
        fun newInstance(bundle: Bundle?): TimeDetailFragment =
            TimeDetailFragment().apply {
                arguments = bundle
            }
    }

    private var selectedItem: TimeLocationItem? = null

    /**
     * Stores the entry so loadAlbum can request it again. A null emission changes nothing on
     * screen.
     */
    private val itemObserver = Observer<TimeLocationItem> { item ->
        if (item == null) {
            return@Observer
        }
        selectedItem = item
        mediaItems = item.mediaItems
        showEmptyView(item.mediaItems.isEmpty())
        getMediaAdapter().submitMediaList(item.mediaItems)
        item.title?.let {
            titleView.text = it
        }
        // The counts go to the subtitle even when title is null, in which case the earlier title
        // text stays.
        updateSubTitle(item.imageCount, item.videoCount)
    }

    override fun registerObservers() {
        getViewModel().getClickTimeLocationLiveData().observeForever(itemObserver)
    }

    override fun unregisterObservers() {
        getViewModel().getClickTimeLocationLiveData().removeObserver(itemObserver)
    }

    /**
     * Before the first emission, selectedItem is null and only the parent load runs.
     */
    override fun refreshData() {
        super.refreshData()
        selectedItem?.let {
            getViewModel().getClickTimeLocationItem(it)
        }
    }

    override fun getColumnCount(): Int = 0

    /**
     * The entry's items go to the select-mode or the normal list of the viewer, chosen by
     * isSelectMode(). The viewer opens after that.
     */
    override fun onMediaItemClick(mediaItem: MediaItem?) {
        val mediaItems = mediaItems
        if (isSelectMode()) {
            DetailDataHolder.selectModeItems.value = mediaItems
        } else {
            DetailDataHolder.mediaItems.value = mediaItems
        }
        startDetail(true)
    }

    /**
     * Select mode and the normal list keep separate positions.
     */
    override fun onItemPositionChanged(position: Int) {
        if (isSelectMode()) {
            DetailDataHolder.selectModePosition.value = position
        } else {
            DetailDataHolder.selectedIndex.value = position
        }
    }
}
