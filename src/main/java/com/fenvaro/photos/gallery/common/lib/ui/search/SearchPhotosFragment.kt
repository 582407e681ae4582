package com.fenvaro.photos.gallery.common.lib.ui.search

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.fenvaro.photos.gallery.common.lib.ui.child.ChildAlbumFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.PreviewDataStore
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView

/**
 * Embedded preview grid of the photos SearchFragment2 publishes through SearchMediaStore.
 * Selection is disabled here.
 */
class SearchPhotosFragment : ChildAlbumFragment() {

    /**
     * Receives at most 8 items, because SearchFragment2 caps the list before publishing it.
     */
    private val resultObserver = Observer<List<MediaItem>> {
        updateEmptyView(it.isEmpty())
        setMediaItems(it)
        getMediaAdapter().submitItems(it)
    }

    override fun observeData() {
        SearchMediaStore.getMediaLiveData().h(resultObserver)
    }

    override fun canSelect(): Boolean = false

    override fun getColumnCount(): Int = -1

    /**
     * Four fixed columns. With the 8-item cap, that is at most two rows.
     */
    override fun getColumnCount2(): Int {
        return 4
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The toolbar is hidden because this grid sits inside the search screen.
        getToolbar().visibility = View.GONE
    }

    override fun onMediaItemClick(mediaItem: MediaItem) {
        // The preview pages only through the items this grid shows, at most 8.
        val list = getMediaAdapter().getItems()
        if (isSecondaryPreview()) {
            PreviewDataStore.secondaryMediaItems().n(list)
        } else {
            PreviewDataStore.mediaItems().n(list)
        }
        startPreview(true)
    }

    override fun onPreviewPosition(position: Int) {
        if (isSecondaryPreview()) {
            PreviewDataStore.secondaryPosition().n(position)
        } else {
            PreviewDataStore.position().n(position)
        }
    }

    override fun stopObservingData() {
        SearchMediaStore.getMediaLiveData().l(resultObserver)
    }

    override fun getScaleHandler(): ScaleRecyclerView.ScaleHandler? {
        return null
    }

    companion object {
        fun newInstance(bundle: Bundle?): SearchPhotosFragment {
            val fragment = SearchPhotosFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
