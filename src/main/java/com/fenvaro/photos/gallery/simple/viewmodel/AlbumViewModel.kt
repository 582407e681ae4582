/*
 * Loads an album's media by path into a LiveData and deletes media permanently, with both tasks
 * going through the dataManager inherited from BaseViewModel. Each call does nothing when
 * dataManager reports pending changes.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import kotlinx.coroutines.launch

class AlbumViewModel(application: Application) : BaseViewModel(application) {

    private val mediaItemsLiveData =
        MutableLiveData<List<MediaItem>>()

    /**
     * Returns the mutable instance itself, so callers can also write to it.
     */
    fun getMediaItemsLiveData() = mediaItemsLiveData

    fun getAlbumChildrenListByPath(albumPath: String, mediaType: Int, fileSourceType: Int) {
        // While changes are pending, the request is dropped without any update, so observers keep
        // the old list.
        if (!dataManager.hasPendingChanges()) {
            // viewModelScope cancels the load when the ViewModel is cleared and runs on the main
            // dispatcher, so setting value directly is allowed.
            viewModelScope.launch {
                mediaItemsLiveData.value =
                    dataManager.provideAlbumChildListByPath(albumPath, mediaType, fileSourceType)
            }
        }
    }

    /**
     * Progress goes to listener, which may be null. Nothing in this method reports completion.
     */
    fun deleteMediaForever(mUpdatedMediaItems: MutableList<MediaItem>, listener: ProgressListener?) {
        if (!dataManager.hasPendingChanges()) {
            viewModelScope.launch {
                dataManager.deleteMediaForever(mUpdatedMediaItems, listener)
            }
        }
    }
}
