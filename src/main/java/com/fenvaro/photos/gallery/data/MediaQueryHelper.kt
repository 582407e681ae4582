/*
 * Reads image and video rows from MediaStore's external collections through a ContentResolver and
 * turns them into ImageItem and VideoItem lists. The query functions return a raw Cursor, or null
 * when the query throws. The parse functions walk a cursor the caller supplies and leave it open,
 * so whoever runs a query and parse pair must close the cursor. The trashed variants do both steps
 * themselves: they ask MediaStore for trashed rows only, filter them by expiry and close their own
 * cursor.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.ArrayList
import app.util.DateUtils

object MediaQueryHelper {

    // region Images

    fun queryImages(contentResolver: ContentResolver): Cursor? {
        return try {
            // ContentResolver.query can also return null without throwing, so the caller must
            // handle a null result from either cause.
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ImageItem.CREATOR.projection,
                null, null,
                "datetaken DESC, _id DESC"
            )
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }

    fun parseImages(cursor: Cursor): List<ImageItem> {
        val result = mutableListOf<ImageItem>()
        while (cursor.moveToNext()) {
            val item = ImageItem.CREATOR.fromCursor(cursor) ?: continue
            result += item
        }
        // The rows are sorted again with MediaItem.defaultComparator(), so the result order does not rely
        // on the query's sort clause. Rows that fromCursor cannot build are skipped. The cursor is
        // not closed here.
        java.util.Collections.sort(result, MediaItem.defaultComparator())
        return result
    }

    fun queryTrashedImages(contentResolver: ContentResolver): Cursor? {
        val bundle = Bundle().apply {
            // MATCH_ONLY limits the result to rows in the trash; this query argument is available
            // from API 30.
            putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY)
        }
        return try {
            // No sort argument is passed, and getTrashedImages does not sort, so trashed items
            // keep the provider's order.
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ImageItem.CREATOR.projection,
                bundle, null
            )
        } catch (e: Exception) {
            android.util.Log.i("getTrashedImage", "Exception ${e.message}"); null
        }
    }

    fun getTrashedImages(contentResolver: ContentResolver): List<ImageItem> {
        val result = ArrayList<ImageItem>()
        val cursor = queryTrashedImages(contentResolver)
        // A null cursor makes the condition false, so a failed query yields an empty list rather
        // than an exception.
        while (cursor?.moveToNext() == true) {
            val item = ImageItem.CREATOR.fromCursor(cursor, true) ?: continue
            // The expiry time, dateExpiresMillis, is compared with the current time. Items whose day count from
            // DateUtils.toDays is negative are dropped.
            val day = DateUtils
                .toDays(item.dateExpiresMillis - System.currentTimeMillis())
            if (day >= 0) result += item
        }
        // Closed here because the cursor never leaves this method.
        cursor?.close()
        return result
    }

    // endregion

    // region Videos

    fun queryVideos(contentResolver: ContentResolver): Cursor? {
        return try {
            contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VideoItem.CREATOR.projection,
                null, null,
                "datetaken DESC, _id DESC"
            )
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }

    fun parseVideos(cursor: Cursor): List<VideoItem> {
        val result = mutableListOf<VideoItem>()
        while (cursor.moveToNext()) {
            val item = VideoItem.CREATOR.fromCursor(cursor) ?: continue
            result += item
        }
        // The steps match parseImages: rows that cannot be built are skipped, the comparator order
        // replaces the query order, and the cursor stays open.
        java.util.Collections.sort(result, MediaItem.defaultComparator())
        return result
    }

    fun queryTrashedVideos(contentResolver: ContentResolver): Cursor? {
        val bundle = Bundle().apply {
            putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY)
        }
        return try {
            contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VideoItem.CREATOR.projection,
                bundle, null
            )
        } catch (e: Exception) {
            android.util.Log.i("getTrashedVideo", "Exception ${e.message}"); null
        }
    }

    fun getTrashedVideos(contentResolver: ContentResolver): List<VideoItem> {
        val result = ArrayList<VideoItem>()
        // The steps match getTrashedImages: a null cursor gives an empty list, and each item is
        // kept only if its expiry day count is not negative.
        val cursor = queryTrashedVideos(contentResolver)
        while (cursor?.moveToNext() == true) {
            val item = VideoItem.CREATOR.fromCursor(cursor, true) ?: continue
            val day = DateUtils
                .toDays(item.dateExpiresMillis - System.currentTimeMillis())
            if (day >= 0) result += item
        }
        cursor?.close()
        return result
    }

    // endregion
}
