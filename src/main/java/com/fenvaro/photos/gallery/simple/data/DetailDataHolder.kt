package com.fenvaro.photos.gallery.simple.data

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * The viewer's list and the index to show, set by the screen that opens the viewer; the select
 * pair is the same for a viewer opened while picking items.
 */
object DetailDataHolder {
    val mediaItems: MutableLiveData<List<MediaItem>> = MutableLiveData()
    val selectedIndex: MutableLiveData<Int> = MutableLiveData()
    val selectModeItems: MutableLiveData<List<MediaItem>> = MutableLiveData()
    val selectModePosition: MutableLiveData<Int> = MutableLiveData()
    /** The items picked so far on a select screen, handed to the viewer opened from it. */
    val selectedItems: MutableLiveData<List<MediaItem>> = MutableLiveData()
}
