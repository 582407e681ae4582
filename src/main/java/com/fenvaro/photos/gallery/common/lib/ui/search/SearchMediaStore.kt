/*
 * Process-wide holder for the preview media list that SearchFragment2 writes and
 * SearchPhotosFragment observes.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import androidx.lifecycle.MutableLiveData

import com.fenvaro.photos.gallery.data.bean.MediaItem

object SearchMediaStore {

    private var mediaLiveData = MutableLiveData<List<MediaItem>>()

    fun getMediaLiveData(): MutableLiveData<List<MediaItem>> {
        return mediaLiveData
    }
}
