package com.fenvaro.photos.gallery.data.db

import androidx.room.RoomDatabase
import app.gallery.dao.MediaDao

/**
 * Room database for the media cache; Room generates the implementation.
 */
abstract class AppMediaDatabase : RoomDatabase() {
    abstract fun mediaDao(): MediaDao
}
