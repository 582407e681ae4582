/*
 * Runs the video and image syncs concurrently in the caller's scope, waits for both, and returns
 * only the image sync's list.
 */
package com.fenvaro.photos.gallery.data

import com.fenvaro.photos.gallery.data.bean.ImageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.preloadImageSyncCoroutine(dataSource: DataSourceSync): List<ImageItem> {
    val videoSyncCoroutine = async {
        videoSyncCoroutine(dataSource)
    }
    val imageSyncCoroutine = async {
        imageSyncCoroutine(dataSource)
    }
    videoSyncCoroutine.await()
    return imageSyncCoroutine.await()
}
