/*
 * Loads image and video lists through content-resolver cursors and hands them to several sources
 * to sync. The sync coroutine first updates DAO rows queried from the last 15 days, then starts
 * the database syncs in parallel. While isReloadPending is false, it also runs existence checks,
 * passes their results to invokeRemoveFromMemory and sets the flag. The cursor loaders fill
 * imageItems and videoItems, which the syncs read.
 */
package com.fenvaro.photos.gallery.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.util.DateUtils
import app.util.Logger

class DataSourceSync {

    private fun CoroutineScope.decodeAddressLaunch() {
        // The Deferred is dropped, so nothing waits for the decode.
        async { fileSource.decode() }
    }

    private suspend fun CoroutineScope.syncDataCoroutine() {
        appMediaDao.updateImages(appMediaDao.queryImagesByTime(DateUtils.getMillisDaysAgo(15)))
        appMediaDao.updateVideos(appMediaDao.queryVideosByTime(DateUtils.getMillisDaysAgo(15)))

        // Started before the existence checks so both run alongside them; they are awaited last.
        val imageDatabaseSync = async { albumMediaSource.sync(imageItems) }
        val videoDatabaseSync = async { searchSource.sync(videoItems) }

        // The existence checks run only until the flag has been set
        if (!isReloadPending) {
            val imageExistsSync = async { invokeRemoveFromMemory(bookmarkSource.sync(imageItems)) }
            val videoExistsSync = async { invokeRemoveFromMemory(renameSource.sync(videoItems)) }
            imageExistsSync.await()
            videoExistsSync.await()
            isReloadPending = true
        }
        imageDatabaseSync.await()
        videoDatabaseSync.await()

        Logger.logInfo("ProcessTimer", "syncData ---> database sync await success")
    }

    private suspend fun reloadAllCoroutine() {
        reloadAll()
    }

    private fun imageAsyncCursorLoad() {
        MediaQueryHelper.run {
            queryImages(contentResolver)?.run {
                imageItems = parseImages(this)
                // Closed once parseImages has returned; a null cursor skips both the parse and the
                // close.
                close()
            }
        }
    }

    private fun imageDatabaseQuery() =
        albumSource.sync(imageItems)

    private fun videoAsyncCursorLoad() {
        MediaQueryHelper.run {
            queryVideos(contentResolver)?.run {
                videoItems = parseVideos(this)
                close()
            }
        }
    }

    private fun videoDatabaseQuery() =
        locationSource.sync(videoItems)
}
