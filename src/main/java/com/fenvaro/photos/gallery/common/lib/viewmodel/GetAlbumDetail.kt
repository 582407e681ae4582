/*
 * Fetches each album's detail items from the view model's repository in list order and joins them
 * into one list. It then passes that list and the caller's mode to the callback once, so an empty
 * albums list still yields one call with an empty collection.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import callback.AlbumDetailCallback
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

suspend fun getAlbumDetail(
    albums: List<AlbumItem>,
    galleryViewModel: GalleryViewModel,
    albumDetailCallback: AlbumDetailCallback,
    mode: Int
) {
    val albumDetailItems = mutableListOf<MediaItem>()
    albums.forEach {
        albumDetailItems += galleryViewModel.repository.provideAlbumDetailData(it)
    }
    albumDetailCallback.onAlbumDetail(
        mode = mode,
        collection = albumDetailItems
    )
}
