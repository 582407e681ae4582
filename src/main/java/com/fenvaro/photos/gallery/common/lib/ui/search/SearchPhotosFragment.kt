/*
 * Shows the search preview grid inside SearchFragment2, fed only by SearchMediaStore instead of
 * loading data itself. Selection is turned off, the toolbar is hidden and the grid uses 4 spans. A
 * tap hands the displayed list to DetailDataHolder and opens the detail view.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.fenvaro.photos.gallery.common.lib.ui.child.ChildAlbumFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder

class SearchPhotosFragment : ChildAlbumFragment() {

    /**
     * Each new list replaces mediaItems and the adapter contents, and an empty list switches to
     * the empty view.
     */
    private val resultObserver = Observer<List<MediaItem>> {
        showEmptyView(it.isEmpty())
        mediaItems = it
        getMediaAdapter().submitMediaList(it)
    }

    override fun registerObservers() {
        // observeForever is not tied to a lifecycle, so unregisterObservers must remove this same
        // observer instance; that is why it is kept in a field.
        SearchMediaStore.getMediaLiveData().observeForever(resultObserver)
    }

    override fun canSelect(): Boolean = false

    override fun getColumnCount(): Int = -1

    override fun getSpanCount(): Int {
        return 4
    }

    override fun initView(view: View) {
        super.initView(view)
        toolbar.visibility = View.GONE
    }

    override fun onMediaItemClick(mediaItem: MediaItem?) {
        // The whole displayed list goes to DetailDataHolder, in the select-mode slot or the normal
        // one, before detail opens.
        val list = mediaItems
        if (isSelectMode()) {
            DetailDataHolder.selectModeItems.value = list
        } else {
            DetailDataHolder.mediaItems.value = list
        }
        startDetail(true)
    }

    override fun onItemPositionChanged(position: Int) {
        // The position goes to the slot that matches the current mode, mirroring onMediaItemClick.
        if (isSelectMode()) {
            DetailDataHolder.selectModePosition.value = position
        } else {
            DetailDataHolder.selectedIndex.value = position
        }
    }

    override fun unregisterObservers() {
        SearchMediaStore.getMediaLiveData().removeObserver(resultObserver)
    }

    companion object {
        fun newInstance(bundle: Bundle?): SearchPhotosFragment {
            val fragment = SearchPhotosFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
