/*
 * Full result page for one SearchResultItem, driven by the click LiveData in the view model from
 * getViewModel(). Each non-null value replaces the grid contents, the title and the subtitle
 * counts. refreshData sends the last shown item back to the view model. The observer is registered
 * with observeForever and removed in unregisterObservers, so the two calls must stay paired.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.os.Bundle

import androidx.lifecycle.Observer

import com.fenvaro.photos.gallery.common.lib.ui.child.ChildAlbumFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder

import app.search.SearchResultItem

class SearchResultFragment : ChildAlbumFragment() {

    private var currentResult: SearchResultItem? = null

    /**
     * A null value is ignored and the current page stays as it is.
     */
    private val resultObserver = Observer<SearchResultItem?> {
        it?.let {
            currentResult = it
            // The item's media list is copied into a fresh ArrayList before it is stored and
            // shown.
            val newItems = ArrayList<MediaItem>()
            newItems.addAll(it.mediaItems)
            mediaItems = newItems
            showEmptyView(newItems.isEmpty())
            getMediaAdapter().submitMediaList(newItems)
            it.title?.let { title ->
                titleView.text = title
            }
            // Every ImageItem counts as an image and everything else goes into the second count:
            // 10 items with 7 ImageItem give updateSubTitle(7, 3).
            val images = newItems.count { item -> item is ImageItem }
            updateSubTitle(images, newItems.size - images)
        }
    }

    override fun registerObservers() {
        getViewModel().getClickSearchResultLiveData().observeForever(resultObserver)
    }

    override fun onMediaItemClick(mediaItem: MediaItem?) {
        val list = mediaItems
        if (isSelectMode()) {
            DetailDataHolder.selectModeItems.value = list
        } else {
            DetailDataHolder.mediaItems.value = list
        }
        startDetail(true)
    }

    override fun onItemPositionChanged(position: Int) {
        if (isSelectMode()) {
            DetailDataHolder.selectModePosition.value = position
        } else {
            DetailDataHolder.selectedIndex.value = position
        }
    }

    override fun getColumnCount(): Int {
        return 0
    }

    override fun unregisterObservers() {
        getViewModel().getClickSearchResultLiveData().removeObserver(resultObserver)
    }

    override fun refreshData() {
        // Does nothing until at least one result has been received.
        currentResult?.let {
            getViewModel().getClickSearchResultItem(it)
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
