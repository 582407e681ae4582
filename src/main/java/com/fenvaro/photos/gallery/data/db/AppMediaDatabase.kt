/*
 * Declares the Room database holding six entity tables, which are plain, featured and cache
 * variants of image and video items, at schema version 4.
 */
package com.fenvaro.photos.gallery.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.gallery.dao.MediaDao
import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * Room database for the media cache; AppMediaDatabase_Impl implements it.
 */
@Database(
    entities = [ImageItem::class, VideoItem::class, FeaturedImageItem::class, FeaturedVideoItem::class,
        CacheImageItem::class, CacheVideoItem::class],
    version = 4
)
abstract class AppMediaDatabase : RoomDatabase() {
    /**
     * MediaDao is the only access point; callers such as AlbumLoader get it here.
     */
    abstract fun mediaDao(): MediaDao
}
