/*
 * Reads an album's cached image and video rows from MediaDao, keyed by a bucket id derived from
 * the folder path. It keeps the rows whose file still exists, deletes the stale ones from the
 * cache, and returns the survivors as one sorted list. File checks, queries and deletes all run
 * synchronously on the calling thread.
 */
package com.fenvaro.photos.gallery.data.processor.album

import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.gallery.dao.MediaDao
import java.io.File
import java.util.Collections

class AlbumLoader(private val mDao: MediaDao) {

    /**
     * Loads the cached items of an album; mode 0 loads images and videos,
     * 1 only images, 2 only videos. Cached items whose file no longer exists
     * are removed from the cache.
     */
    fun loadAlbumItems(albumPath: String, mode: Int): List<MediaItem> {
        val result = ArrayList<MediaItem>()
        val imageItems: List<CacheImageItem>
        val videoItems: List<CacheVideoItem>

        val albumDir = File(albumPath)
        // The bucket id is the hash of the lowercased path and is only computed for an existing
        // directory. For a missing folder the hash is null, every query is skipped through
        // orEmpty, and an empty list comes back with nothing deleted.
        val hash = if (albumDir.exists() && albumDir.isDirectory) {
            albumPath.lowercase().hashCode()
        } else {
            null
        }

        // Any mode outside 0..2 leaves both lists empty, so the result is empty.
        when (mode) {
            0 -> {
                imageItems = hash?.let(mDao::getCacheImagesByBucketId).orEmpty()
                videoItems = hash?.let(mDao::getCacheVideosByBucketId).orEmpty()
            }

            1 -> {
                imageItems = hash?.let(mDao::getCacheImagesByBucketId).orEmpty()
                videoItems = emptyList()
            }

            2 -> {
                imageItems = emptyList()
                videoItems = hash?.let(mDao::getCacheVideosByBucketId).orEmpty()
            }

            else -> {
                imageItems = emptyList()
                videoItems = emptyList()
            }
        }

        val deadImages = ArrayList<CacheImageItem>()
        for (item in imageItems) {
            // Rows with a null path are dropped silently: neither returned nor deleted.
            val data = item.path ?: continue
            if (File(data).exists()) {
                result.add(item)
            } else {
                deadImages.add(item)
            }
        }

        val deadVideos = ArrayList<CacheVideoItem>()
        for (item in videoItems) {
            val data = item.path ?: continue
            if (File(data).exists()) {
                result.add(item)
            } else {
                deadVideos.add(item)
            }
        }

        // Deletes run only after both scans and only for a non-empty stale list, so the DAO is
        // never called with an empty list.
        if (deadImages.isNotEmpty()) {
            mDao.deleteCacheImages(deadImages)
        }
        if (deadVideos.isNotEmpty()) {
            mDao.deleteCacheVideos(deadVideos)
        }

        // Images were appended before videos; this sort interleaves them by
        // MediaItem.defaultComparator.
        Collections.sort(result, MediaItem.defaultComparator())
        return result
    }
}
