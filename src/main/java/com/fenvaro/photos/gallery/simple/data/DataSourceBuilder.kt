/*
 * Builds a MediaDataSource through a private constructor, so newBuilder is the only way in; build
 * passes the captured context, resolver, dao and listener unchanged to DataSourceSync.
 */
package com.fenvaro.photos.gallery.simple.data

import android.content.ContentResolver
import android.content.Context
import app.gallery.dao.MediaDao
import com.fenvaro.photos.gallery.data.DataSourceSync
import com.fenvaro.photos.gallery.data.MediaDataSource
import com.fenvaro.photos.gallery.data.ReloadCallback

/**
 * Builds the gallery's data source: DataSourceSync over cgallery-db and MediaStore.
 */
class DataSourceBuilder private constructor(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val dao: MediaDao,
    private val listener: ReloadCallback?
) {

    /**
     * Creates a new DataSourceSync on each call, so two builds give two separate sources over the
     * same dao.
     */
    fun build(): MediaDataSource = DataSourceSync(context, contentResolver, dao, listener)

    companion object {
        fun newBuilder(context: Context, contentResolver: ContentResolver, dao: MediaDao, listener: ReloadCallback?): DataSourceBuilder {
            return DataSourceBuilder(context, contentResolver, dao, listener)
        }
    }
}
