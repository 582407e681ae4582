/*
 * Preloads media in two concurrent stages within the caller's scope. The image and video cursor
 * loads run together, and the image and video database queries start only after both of those have
 * finished. When both queries complete, the album and media loaded flags are set to true.
 */
package com.fenvaro.photos.gallery.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.util.Logger

internal suspend fun CoroutineScope.preloadDataCoroutine(dataSource: DataSourceSync) {
    val imageAsyncCursorLoad = async {
        ImageAsyncCursorLoad(dataSource)
    }
    val videoAsyncCursorLoad = async {
        VideoAsyncCursorLoad(dataSource)
    }
    imageAsyncCursorLoad.await()
    videoAsyncCursorLoad.await()
    val imageDatabaseQuery = async {
        ImageDatabaseQuery(dataSource)
    }
    val videoDatabaseQuery = async {
        VideoDatabaseQuery(dataSource)
    }
    imageDatabaseQuery.await()
    videoDatabaseQuery.await()
    setAlbumLoaded(dataSource, true)
    setMediaLoaded(dataSource, true)
    Logger.logInfo(
        "ProcessTimer",
        "preloadData ---> memory cache await success"
    )
}
