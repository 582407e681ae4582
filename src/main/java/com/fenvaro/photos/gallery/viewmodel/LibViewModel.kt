/*
 * Two refresh methods each load album data from the inherited repository inside viewModelScope,
 * using different first arguments. Each wraps the result in an AlbumGroup, runs countAlbumItems
 * over it and passes the group to albums. Both return at once while the repository reports pending
 * changes.
 */
package com.fenvaro.photos.gallery.viewmodel

import album.AlbumGroup
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import kotlinx.coroutines.launch

class LibViewModel(application: Application) : GalleryViewModel(application) {
    val albums = MutableLiveData<AlbumGroup>()

    /**
    刷新文件管理目录
     */
    fun refreshFileManagerAlbum() {
        // A call made while changes are pending is dropped, not queued.
        if (repository.hasPendingChanges()) return
        viewModelScope.launch {
            repository.provideAlbumData(
                6, 0, null
            ).apply {
                val group = AlbumGroup(albums = this)
                // The counts go into the same group object that is passed on next.
                countAlbumItems(this, group)
                albums.n(group)
            }
        }
    }

    /**
     * 刷新相机目录
     */
    fun refreshCameraAlbum() {
        if (repository.hasPendingChanges()) return
        viewModelScope.launch {
            repository.provideAlbumData(
                8, 0, null
            ).apply {
                val group = AlbumGroup(albums = this)
                countAlbumItems(this, group)
                albums.n(group)
            }
        }
    }
}
