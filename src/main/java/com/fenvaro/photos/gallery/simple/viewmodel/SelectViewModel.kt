/*
 * Backs media-selection screens. Each public method first returns without doing anything while the
 * repository reports pending changes. Otherwise it launches a coroutine in the view-model scope
 * that either asks the repository for albums or album contents and posts them to a LiveData, or
 * copies or moves media into a new album with progress sent through the inherited listener. Album
 * lists are filtered by media directory under scoped storage, and album children are posted first
 * as a flat list and then regrouped by GroupSplitter.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.media.MediaData
import app.util.MediaStoreHelper
import app.util.StoragePaths
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import kotlinx.coroutines.launch
import java.io.File
import grouping.GroupSplitter
import sort.ItemSpacing

class SelectViewModel(application: Application) : BaseViewModel(application) {
    val albumListData = MutableLiveData<List<AlbumItem>>()
    val albumChildrenData = MutableLiveData<MediaData<MediaObject>>()
    val mediaListData = MutableLiveData<List<MediaItem>>()

    fun getAlbumData(
        albumMode: Int,
        mediaType: Int,
        supportMovies: Boolean,
        sortManager: ItemSpacing
    ) {
        // Every entry point skips its work while changes are pending, so nothing is posted and
        // observers keep their last value.
        if (dataManager.hasPendingChanges()) {
            return
        }
        viewModelScope.launch {
            val albums = dataManager.provideAlbumData(albumMode, mediaType, sortManager)
            val dataList = arrayListOf<AlbumItem>()
            // With scoped storage only albums whose folder passes the media directory check are shown
            if (StoragePaths.isScopedStorage()) {
                albums.forEach { album ->
                    album.folderPath?.let {
                        val folder = File(it)
                        if (MediaStoreHelper.isInMediaDir(folder, supportMovies)) {
                            dataList.add(album)
                        }
                    }
                }
            } else {
                dataList.addAll(albums)
            }
            albumListData.value = dataList
        }
    }

    fun getAlbumList(mediaType: Int) {
        if (dataManager.hasPendingChanges()) {
            return
        }
        viewModelScope.launch {
            val newAlbumList = dataManager.provideSelectAlbumData(mediaType)
            albumListData.value = newAlbumList
        }
    }

    fun getSelectAlbumChildrenList(
        albumItem: AlbumItem?,
        mediaType: Int,
        stepLength: Int,
        spanCount: Int
    ) {
        if (dataManager.hasPendingChanges()) {
            return
        }
        viewModelScope.launch {
            val mediaItems = dataManager.provideSelectAlbumChildren(albumItem, mediaType)
            val mediaObjects = arrayListOf<MediaObject>()
            mediaObjects.addAll(mediaItems)
            // The flat list is posted first so observers get content at once. When it is
            // non-empty, a second post replaces it with the grouped list from GroupSplitter, and
            // mediaList holds the ungrouped items in both posts. An empty album gets only the
            // first post.
            albumChildrenData.value = MediaData(result = mediaObjects, mediaList = mediaItems)
            if (mediaObjects.isNotEmpty()) {
                val dataList = GroupSplitter.split(mediaObjects, stepLength, spanCount)
                albumChildrenData.value = MediaData(result = dataList, mediaList = mediaItems)
            }
        }
    }

    fun copy2NewAlbum(albumName: String, mediaItems: List<MediaItem>) {
        if (dataManager.hasPendingChanges()) {
            return
        }
        viewModelScope.launch {
            // toMutableList hands the repository its own mutable copy of the selection.
            dataManager.copy2NewAlbum(albumName, mediaItems.toMutableList(), progressListener)
        }
    }

    fun move2NewAlbum(albumName: String, mediaItems: List<MediaItem>) {
        if (dataManager.hasPendingChanges()) {
            return
        }
        viewModelScope.launch {
            val newAlbumItems = dataManager.move2NewAlbum(
                albumName,
                mediaItems.toMutableList(),
                progressListener
            )
            // Needs move2NewAlbum to return at least two entries; the first two go to replaceItems
            // in that order.
            dataManager.replaceItems(newAlbumItems[0], newAlbumItems[1])
        }
    }
}
