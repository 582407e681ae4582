/*
 * Passes the data source's image items to its trashSource's sync and returns that result.
 */
package com.fenvaro.photos.gallery.data

internal fun imageSyncCoroutine(dataSource: DataSourceSync) =
    dataSource.trashSource.sync(dataSource.imageItems)
