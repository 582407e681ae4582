package com.fenvaro.photos.gallery.common.lib.ui.search

import android.os.Bundle

import androidx.lifecycle.Observer

import com.fenvaro.photos.gallery.common.lib.ui.child.ChildAlbumFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.PreviewDataStore

import model.SearchResult

/**
 * Shows the media of the single SearchResult selected in the shared view model.
 */
class SearchResultFragment : ChildAlbumFragment() {

    private var currentResult: SearchResult? = null

    /**
     * A null emission is ignored, so the previous result stays on screen. The result is remembered
     * so that loadAlbum can refresh it later.
     */
    private val resultObserver = Observer<SearchResult> {
        it?.let {
            currentResult = it
            // A new list is built, so setMediaItems and the adapter get a list separate from the
            // one the result returns.
            val newItems = ArrayList<MediaItem>()
            newItems.addAll(it.getMediaItems())
            setMediaItems(newItems)
            updateEmptyView(newItems.isEmpty())
            getMediaAdapter().submitItems(newItems)
            // A null title leaves the current title text unchanged.
            it.getTitle()?.let { title ->
                getTitleView().text = title
            }
            updateSubTitle(
                it.getStartDate(),
                it.getEndDate()
            )
        }
    }

    override fun observeData() {
        // The same resultObserver instance is passed to l in stopObservingData, which is why it is
        // kept in a field.
        getViewModel().getSelectedResult().h(resultObserver)
    }

    override fun onMediaItemClick(mediaItem: MediaItem) {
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

    override fun getColumnCount(): Int {
        return 0
    }

    override fun stopObservingData() {
        getViewModel().getSelectedResult().l(resultObserver)
    }

    /**
     * If no result has arrived yet, there is nothing to refresh.
     */
    override fun loadAlbum() {
        currentResult?.let {
            getViewModel().refreshSearchResult(it)
        }
    }

    companion object {
        fun newInstance(bundle: Bundle?): SearchResultFragment {
            val fragment = SearchResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
