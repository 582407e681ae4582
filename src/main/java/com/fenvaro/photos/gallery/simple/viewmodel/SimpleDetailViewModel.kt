/*
 * Backs a media detail screen by passing rename, permanent delete, cache save, trash and album
 * listing requests to the shared GalleryRepository, each in a viewModelScope coroutine. Rename,
 * delete and listing return at once while the repository reports pending changes, but saving and
 * trashing still run. Listings arrive through albumChildren, and renamed items through the
 * caller's listener.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.LoadCallback
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import listener.ItemChangeListener
import kotlinx.coroutines.launch

class SimpleDetailViewModel(application: Application) : AndroidViewModel(application) {
    private val dataRepository = GalleryRepository.getInstance(application)
    /**
     * Replaced on each getAlbumChildrenListByPath call that gets past the pending-changes check.
     */
    val albumChildren: MutableLiveData<Pair<Int, List<MediaItem>>> = MutableLiveData()

    fun renameItem(item: MediaItem, newName: String, newPath: String, itemChangeListener: ItemChangeListener) {
        if (dataRepository.hasPendingChanges()) return
        viewModelScope.launch {
            val renamedItem = dataRepository.renameItem(item, newName, newPath)
            // A null result skips the listener, so the caller hears nothing.
            if (renamedItem != null) {
                itemChangeListener.onItemChanged(renamedItem)
            }
        }
    }

    fun deleteMediaForever(mUpdatedMediaItems: MutableList<MediaItem>) {
        if (dataRepository.hasPendingChanges()) return
        viewModelScope.launch {
            dataRepository.deleteMediaForever(mUpdatedMediaItems, null)
        }
    }

    fun saveCacheFileToMediaStore(mediaItem: MediaItem, savePath: String?, saveCallback: LoadCallback?) {
        viewModelScope.launch {
            dataRepository.saveCacheFileToGallery(mediaItem, savePath, saveCallback)
        }
    }

    fun getAlbumChildrenListByPath(uri: Uri, albumPath: String?) {
        if (dataRepository.hasPendingChanges()) return
        viewModelScope.launch {
            val result = dataRepository.provideCameraAlbumChildList(uri, albumPath)
            // Assigned with value rather than postValue because viewModelScope runs on the main
            // thread.
            albumChildren.value = result
        }
    }

    fun markMediaTrashed(mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch { dataRepository.markMediaTrashed(mediaItems) }
    }
}
