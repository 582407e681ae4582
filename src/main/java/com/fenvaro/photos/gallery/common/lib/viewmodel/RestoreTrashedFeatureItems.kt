/*
 * Clears the recycled flag on each given item before handing the whole list to the repository's
 * trash restore.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.data.bean.MediaItem

suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>, galleryViewModel: GalleryViewModel) {
    mediaItems.forEach {
        it.setRecycled(false)
    }
    galleryViewModel.repository.restoreTrashedFeatureItems(mediaItems)
}
