package com.fenvaro.photos.gallery.common.lib.ui.search

import androidx.lifecycle.w

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Shared process-wide between SearchFragment2, which writes, and SearchPhotosFragment, which
 * reads. The value outlives both fragments.
 */
object SearchMediaStore {

    private var mediaLiveData = w<List<MediaItem>>()

    fun getMediaLiveData(): w<List<MediaItem>> {
        return mediaLiveData
    }
}
