package com.fenvaro.photos.gallery.common.lib.ui.time

import android.os.Bundle
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.lib.ui.child.ChildAlbumFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.data.SimpleDataStore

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
        setMediaItems(item.mediaItems)
        setEmptyState(item.mediaItems.isEmpty())
        getMediaAdapter().setData(item.mediaItems)
        item.title?.let {
            getTitleView().text = it
        }
        // Year and month go to the subtitle even when title is null, in which case the earlier
        // title text stays.
        updateSubTitle(item.year, item.month)
    }

    override fun observeData() {
        getGalleryViewModel().getClickTimeLocationLiveData().h(itemObserver)
    }

    override fun stopObservingData() {
        getGalleryViewModel().getClickTimeLocationLiveData().l(itemObserver)
    }

    /**
     * Before the first emission, selectedItem is null and only the parent load runs.
     */
    override fun loadAlbum() {
        super.loadAlbum()
        selectedItem?.let {
            getGalleryViewModel().getClickTimeLocationItem(it)
        }
    }

    override fun getColumnCount(): Int = 0

    /**
     * The adapter's current selection goes to the private or the public preview store, chosen by
     * isPrivate(). Selection mode is entered after that.
     */
    override fun onMediaItemClick(mediaItem: MediaItem?) {
        val mediaItems = getMediaAdapter().selectedMedia
        if (isPrivate()) {
            SimpleDataStore.privatePreviewItems().n(mediaItems)
        } else {
            SimpleDataStore.previewItems().n(mediaItems)
        }
        setSelectionMode(true)
    }

    /**
     * Private and public previews keep separate positions.
     */
    override fun onPreviewPosition(position: Int) {
        if (isPrivate()) {
            SimpleDataStore.privatePreviewPosition().n(position)
        } else {
            SimpleDataStore.previewPosition().n(position)
        }
    }
}
