/*
 * Passes the data source's video items to its dateSource's sync and returns that result.
 */
package com.fenvaro.photos.gallery.data

internal fun videoSyncCoroutine(dataSource: DataSourceSync) =
    dataSource.dateSource.sync(dataSource.videoItems)
