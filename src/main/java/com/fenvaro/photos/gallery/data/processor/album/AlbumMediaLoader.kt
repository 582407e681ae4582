/*
 * Loads the media of one album folder from the cache tables and removes stale rows. The lowercased
 * folder path is hashed to get the bucket id for the DAO queries. Entries whose files still exist
 * are returned, and the missing ones are deleted from the cache. The result is sorted with
 * MediaItem.defaultComparator().
 */
package com.fenvaro.photos.gallery.data.processor.album

import com.fenvaro.photos.gallery.data.bean.CacheImageItem
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.gallery.dao.MediaDao
import java.io.File
import java.util.Collections
import java.util.Locale

class AlbumMediaLoader(
    private val mDao: MediaDao
) {

    fun loadAlbumItems(
        albumPath: String,
        loadType: Int
    ): List<MediaItem> {
        val resultList = mutableListOf<MediaItem>()

        var imageList = emptyList<CacheImageItem>()
        var videoList = emptyList<CacheVideoItem>()

        val dir = File(albumPath)
        // If the folder is gone or is not a directory, both lists stay empty, so an empty list is
        // returned and no cache rows are deleted.
        if (dir.exists() && dir.isDirectory) {
            // Lowercasing with Locale.ROOT gives the same id for paths that differ only in letter
            // case, e.g. /DCIM/Camera and /dcim/camera.
            val pathHash = albumPath.lowercase(Locale.ROOT).hashCode()

            // 1: images and videos, 2: images only, 4: videos only
            when (loadType) {
                // A loadType other than 1, 2 or 4 matches no branch and leaves both lists empty.
                2 -> {
                    imageList = mDao.getCacheImagesByBucketId(pathHash)
                }
                4 -> {
                    videoList = mDao.getCacheVideosByBucketId(pathHash)
                }
                1 -> {
                    imageList = mDao.getCacheImagesByBucketId(pathHash)
                    videoList = mDao.getCacheVideosByBucketId(pathHash)
                }
            }
        }

        // An entry whose file exists goes to the result, and one whose file is gone is queued for
        // deletion. One with a null path is neither returned nor deleted.
        val deletedImages = mutableListOf<CacheImageItem>()
        imageList.forEach {
            val path = it.getPath()
            if (path != null) {
                if (File(path).exists()) {
                    resultList.add(it)
                } else {
                    deletedImages.add(it)
                }
            }
        }

        val deletedVideos = mutableListOf<CacheVideoItem>()
        videoList.forEach {
            val path = it.getPath()
            if (path != null) {
                if (File(path).exists()) {
                    resultList.add(it)
                } else {
                    deletedVideos.add(it)
                }
            }
        }

        // Stale rows are deleted in bulk, and only when there are any, so an album with no missing
        // files makes no write calls.
        if (deletedImages.isNotEmpty()) {
            mDao.deleteCacheImages(deletedImages)
        }
        if (deletedVideos.isNotEmpty()) {
            mDao.deleteCacheVideos(deletedVideos)
        }

        // Images and videos were appended one after the other, so this in-place sort is what
        // interleaves them.
        Collections.sort(resultList, MediaItem.defaultComparator())

        return resultList
    }
}
