/*
 * Turns a fixed set of images and videos into album entries for a gallery screen. The constructor
 * merges both lists into one list sorted by MediaItem.defaultComparator. getAlbumItems then groups
 * that list by bucketId once, caching the albums in order of first appearance, their items in
 * albumChildren and a bucketId lookup in albumsById. getAlbumsByType is the main entry point: each
 * layout number picks a builder that mixes entries made from a fixed number passed first to
 * AlbumItem with bucket albums read from that cache, some after sortAlbums reorders it in place.
 * Because the cache is one shared mutable list, its order and the isSelected flags set by one call
 * stay in place for later calls.
 */
package com.fenvaro.photos.gallery.data.processor.album

import android.content.ContentResolver
import android.content.Context
import android.util.SparseArray
import media.store.MediaScanner
import com.fenvaro.photos.gallery.data.MediaQueryHelper
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.gallery.dao.MediaDao
import kotlinx.coroutines.runBlocking
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap
import sort.ItemSpacing
import app.util.DateUtils
import app.util.StoragePaths
import util.sortKeyOf
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * Groups the given images and videos into albums by bucket and builds the album lists
 * shown in the different album layouts.
 */
class AlbumDataProcessor(
    private val context: Context,
    private val mImageItems: MutableList<ImageItem>,
    private val mVideoItems: MutableList<VideoItem>,
    private val mAppMediaDao: MediaDao,
    private val mContentResolver: ContentResolver,
    private val mCleanProcessor: MediaScanner
) {
    /**
     * Images and videos together, in MediaItem.defaultComparator order. This is a snapshot built
     * in init, so getAlbumItems groups only what the lists held at construction, while methods
     * that read mImageItems or mVideoItems directly see those lists as they are at call time.
     */
    private val mediaItems = mutableListOf<MediaItem>()
    /**
     * Bucket albums keyed by bucketId while grouping. buildSystemAlbums and buildLeadingAlbums
     * also store their all-media and all-videos entries here, and buildAlbumsForType clears it
     * before and after its own pass.
     */
    private val albumsById = SparseArray<AlbumItem>()
    /**
     * Items of each bucket keyed by bucketId. Each list is kept sorted by
     * MediaItem.defaultComparator so binarySearchMedia can find the insert point, and
     * getAlbumMediaItems hands these lists out.
     */
    private val albumChildren = ArrayListValuedHashMap<Int, MediaItem>()
    /**
     * Cache of bucket albums, filled once by getAlbumItems. Several builders sort it in place, so
     * its order carries over into later calls that do not sort.
     */
    private val albums = mutableListOf<AlbumItem>()

    init {
        // Combine and sort the media items
        mediaItems.addAll(mImageItems)
        mediaItems.addAll(mVideoItems)
        // getAlbumItems walks this order. Because of that, each new item of a bucket lands at the
        // end of the bucket's list, and only a bucket's first item is inserted at point 0 and
        // becomes its cover.
        mediaItems.sortWith(MediaItem.defaultComparator())
    }

    /**
     * Returns the bucket albums, grouping all media items into them on first use.
     */
    private fun getAlbumItems(): MutableList<AlbumItem> = runBlocking {
        // Grouping runs only while the cache is empty. With no media the cache stays empty, and
        // each call repeats the empty loop.
        if (albums.size == 0) {
            for (mediaItem in mediaItems) {
                mediaItem?.let {
                    val albumType = it.bucketId
                    // Media of the same bucket, kept in sorted order
                    val itemsForAlbum = albumChildren.get(albumType)

                    // The first item of a bucket creates its album. size starts at 0 because the
                    // code below adds every item's size, this one's included, while dateTaken and
                    // duration come from this first item only.
                    var currentAlbum = albumsById[albumType]
                    if (currentAlbum == null) {
                        currentAlbum = AlbumItem(it)
                        currentAlbum.size = 0
                        currentAlbum.dateTaken = it.dateTaken
                        currentAlbum.duration = it.duration
                        albums.add(currentAlbum)
                        albumsById.put(albumType, currentAlbum)
                    }

                    // The list returned by the multimap's get is a view backed by the map, so
                    // inserting into it stores the item under this bucket.
                    val index = binarySearchMedia(itemsForAlbum, it)
                    // Only items not yet present are added. A non-negative index means an item
                    // equal under the comparator is already stored, and the new one is then
                    // neither counted nor sized.
                    if (index < 0) {
                        // Example: binarySearch returns -3, so abs(-3) - 1 = 2 is the insert
                        // point.
                        val insertPoint = abs(index) - 1
                        itemsForAlbum.add(insertPoint, it)
                        if (insertPoint == 0) {
                            currentAlbum.cover = it
                        }
                        countItemInAlbum(currentAlbum, it)
                        // size holds the running total of absolute file sizes here, for
                        // example 300 + 200 = 500, and sort type 2 in sortAlbums orders albums by
                        // this total.
                        currentAlbum.size += abs(it.size)
                    }
                }
            }
        }
        // Returns the cached list itself, not a copy, so callers that sort it or flag its albums
        // change the cache.
        albums
    }

    /**
     * Builds the system albums: all media, all videos and the camera album when there is media,
     * then, unless [filterHiddenAlbums] is set, the favourites album and, if [includeRecycleBin]
     * is set, the recycle bin.
     */
    private fun buildSystemAlbums(filterHiddenAlbums: Boolean = false, includeRecycleBin: Boolean = true): MutableList<AlbumItem> {
        val systemAlbums: MutableList<AlbumItem> = ArrayList()

        // The all-media, all-videos and camera entries need media. The favourites and recycle bin
        // entries below are added even when there is none.
        if (mediaItems.isNotEmpty()) {
            //========= All Images and Videos section =========
            val integratedAlbum = AlbumItem(
                1,
                "null",
                "null",
                AtomicInteger(mImageItems.size),
                AtomicInteger(mVideoItems.size)
            )
            // mediaItems[0] is the first item under defaultComparator. The videos cover below is
            // mVideoItems[0] in the order that list was given, which is not sorted here.
            integratedAlbum.cover = mediaItems[0]
            // Indices 0 and 1 fix all media first and all videos second, ahead of the camera,
            // favourites and recycle bin entries.
            systemAlbums.add(0, integratedAlbum)
            albumsById.put(integratedAlbum.albumType, integratedAlbum)


            //========= All videos section =========
            if (mVideoItems.size > 0) {
                val allVideosAlbum = AlbumItem(
                    2,
                    "null",
                    "null",
                    AtomicInteger(0),
                    AtomicInteger(mVideoItems.size)
                )
                allVideosAlbum.cover = mVideoItems[0]
                systemAlbums.add(1, allVideosAlbum)
                albumsById.put(allVideosAlbum.albumType, allVideosAlbum)
            }

            //========= Camera section =========
            val cameraAlbum = getAlbumItems().lastOrNull { album ->
                album.parentPath != null && album.parentPath == StoragePaths.dcimDir
            }

            cameraAlbum?.apply { systemAlbums.add(this) }
        }

        if (!filterHiddenAlbums) {
            //Add favorite albums
            val favoriteImageList = mAppMediaDao.getFavoriteImages()
            val favoriteVideoList = mAppMediaDao.getFavoriteVideos()
            val favoriteItems: MutableList<MediaItem> = ArrayList()
            // Counts are the sizes of the DAO lists. The cover is the first favourite under
            // defaultComparator, and the entry is added even with no favourites, then without a
            // cover.
            val favorite = AlbumItem(
                3,
                "null",
                "null",
                AtomicInteger(favoriteImageList.size),
                AtomicInteger(favoriteVideoList.size)
            )
            favoriteItems.addAll(favoriteImageList)
            favoriteItems.addAll(favoriteVideoList)
            favoriteItems.sortWith(MediaItem.defaultComparator())
            if (favoriteItems.isNotEmpty()) {
                favorite.cover = favoriteItems[0]
            }
            systemAlbums.add(favorite)

            //========= Recycle bin section =========
            if (includeRecycleBin) {
                // Under scoped storage the trash counts come from content resolver queries.
                // Otherwise they come from DAO counts with the DateUtils.getMillisDaysAgo(15)
                // cutoff.
                val trashedImageCount: Int = if (StoragePaths.isScopedStorage()) {
                    MediaQueryHelper.getTrashedImages(mContentResolver).size
                } else {
                    mAppMediaDao.countRecycledSince(DateUtils.getMillisDaysAgo(15))
                }
                val trashedVideoCount: Int = if (StoragePaths.isScopedStorage()) {
                    MediaQueryHelper.getTrashedVideos(mContentResolver).size
                } else {
                    mAppMediaDao.countRecycledVideosAfter(DateUtils.getMillisDaysAgo(15))
                }
                val recycleBin = AlbumItem(4, "null", "null", AtomicInteger(trashedImageCount), AtomicInteger(trashedVideoCount))
                systemAlbums.add(recycleBin)
            }
        }

        return systemAlbums
    }

    /**
     * Builds the user album section from the sorted bucket albums, excluding the camera album.
     * The first albums are shown directly; the rest appear as the single remaining album or as
     * one "more" entry. The hidden album is appended unless [filterHiddenAlbums] is set.
     */
    private fun buildAlbumsList(filterHiddenAlbums: Boolean, spacing: ItemSpacing?): MutableList<AlbumItem> {
        var albumListCount = 0
        // One slot fewer when the hidden entry will be appended. Example: 7 non-camera albums with
        // filterHiddenAlbums false give 4 albums, one type 5 entry standing for the other 3, and
        // the hidden entry, so 6 items in all.
        val maxVisibleAlbums = if (filterHiddenAlbums) 5 else 4
        val topAlbums = mutableListOf<AlbumItem>()
        val mainAlbums = mutableListOf<AlbumItem>()
        val sortedAlbums = getAlbumItems()
        // Sorting the shared cache here also changes the order that later builders see if they do
        // not sort.
        sortAlbums(sortedAlbums, spacing)

        for (album in sortedAlbums) {
            val parentAlbumPath = album.parentPath
            // Exclude the camera album
            if (parentAlbumPath != null && parentAlbumPath == StoragePaths.dcimDir) {
                continue
            }

            // isSelected is set on the shared album objects, including those folded into the type
            // 5 entry, and it stays set for later calls.
            album.isSelected = true
            if (albumListCount < maxVisibleAlbums) {
                albumListCount++
                topAlbums.add(album)
            } else {
                mainAlbums.add(album)
            }
        }

        // A single leftover album is shown itself rather than behind a type 5 entry that would
        // take the same slot.
        if (mainAlbums.size == 1) {
            topAlbums.add(mainAlbums[0])
        } else if (mainAlbums.size > 1) {
            // The type 5 entry takes the bucket name of the first leftover album and has zero
            // counts.
            topAlbums.add(
                AlbumItem(
                    5,
                    mainAlbums[0].bucketName,
                    "null",
                    AtomicInteger(0),
                    AtomicInteger(0)
                )
            )
        }

        if (!filterHiddenAlbums) {
            val hiddenImageCount = mAppMediaDao.countPrivateImages()
            val hiddenVideoCount = mAppMediaDao.countPrivateVideos()

            val allHiddenItem = AlbumItem(
                8,
                "null",
                "null",
                AtomicInteger(hiddenImageCount),
                AtomicInteger(hiddenVideoCount)
            )
            topAlbums.add(allHiddenItem)
        }
        return topAlbums
    }

    /**
     * System albums with favourites (and the recycle bin if [includeRecycleBin] is set),
     * a title item and the user album section.
     */
    private fun buildAllAlbums(includeRecycleBin: Boolean = true, spacing: ItemSpacing? = null): MutableList<AlbumItem> {
        val allAlbums = mutableListOf<AlbumItem>()
        allAlbums.addAll(buildSystemAlbums(false, includeRecycleBin))
        // A type 7 entry with null names and zero counts sits between the system albums and the
        // user section.
        allAlbums.add(AlbumItem(7,
            null,
            null,
            AtomicInteger(0),
            AtomicInteger(0))
        )
        // The system albums are built with hidden albums shown, but the user section is given
        // true. It therefore gets five direct slots and no hidden entry.
        allAlbums.addAll(buildAlbumsList(true, spacing))
        return allAlbums
    }

    /**
     * System albums, a title item and the user album section, both filtered by [filterHiddenAlbums].
     */
    private fun buildSectionedAlbums(filterHiddenAlbums: Boolean, spacing: ItemSpacing? = null): MutableList<AlbumItem> {
        val allAlbums = mutableListOf<AlbumItem>()
        // Unlike buildAllAlbums, one flag drives both halves, so filterHiddenAlbums true drops the
        // favourites, the recycle bin and the hidden entry together.
        allAlbums.addAll(buildSystemAlbums(filterHiddenAlbums))
        allAlbums.add(AlbumItem(7,
            null,
            null,
            AtomicInteger(0),
            AtomicInteger(0))
        )
        allAlbums.addAll(buildAlbumsList(filterHiddenAlbums, spacing))
        return allAlbums
    }

    /**
     * Returns the bucket albums after the first five, excluding the camera album.
     */
    private fun getHighAlbumsList(): MutableList<AlbumItem> {
        val highAlbumsList = mutableListOf<AlbumItem>()
        var albumListCount = 0
        val maxVisibleAlbums = 5
        // Does not sort, so it reads the cache in whatever order the last sortAlbums call left.
        // With 8 non-camera albums it returns the last 3, and it sets no isSelected flag.
        val sortedAlbums = getAlbumItems()
        for (album in sortedAlbums) {
            val parentAlbumPath = album.parentPath
            // Exclude the camera album
            if (parentAlbumPath != null && parentAlbumPath == StoragePaths.dcimDir) {
                continue
            }

            if (albumListCount < maxVisibleAlbums) {
                albumListCount++
            } else {
                highAlbumsList.add(album)
            }
        }
        return highAlbumsList
    }

    /**
     * Builds the whole-source entry for buildAlbumsForType, always of type 6. Example: albumType 1
     * with 10 images and 4 videos gives counts 10 and 0 and the first image as cover, while
     * albumType 0 gives 10 and 4. Any other type keeps both counts and has no cover.
     */
    private fun createSystemAlbum(albumType: Int): AlbumItem {
        val imageCount: AtomicInteger = if (albumType == 2) {
            AtomicInteger(0)
        } else {
            AtomicInteger(mImageItems.size)
        }
        val videoCount: AtomicInteger = if (albumType == 1) {
            AtomicInteger(0)
        } else {
            AtomicInteger(mVideoItems.size)
        }
        val systemAlbum = AlbumItem(
            6,
            "null",
            "null",
            imageCount,
            videoCount
        )

        when {
            albumType == 0 && mediaItems.isNotEmpty() -> {
                systemAlbum.cover = mediaItems[0]
            }
            albumType == 1 && mImageItems.isNotEmpty() -> {
                systemAlbum.cover = mImageItems[0]
            }
            albumType == 2 && mVideoItems.isNotEmpty() -> {
                systemAlbum.cover = mVideoItems[0]
            }
        }

        return systemAlbum
    }

    /**
     * Builds one album per bucket for the given source (0 all media, 1 images, 2 videos),
     * preceded by an album holding the whole source.
     */
    fun buildAlbumsForType(albumType: Int): MutableList<AlbumItem> {
        val albumList = mutableListOf<AlbumItem>()
        albumList.add(createSystemAlbum(albumType))

        // Clearing first makes addAlbumForItem create new album objects instead of reusing those
        // cached by getAlbumItems, so the counts here cover only the chosen source.
        albumsById.clear()
        // An unknown albumType returns just the type 6 entry. Buckets appear in the order of their
        // first item in the chosen list, and mImageItems and mVideoItems keep their given order,
        // unlike mediaItems.
        when (albumType) {
            0 -> mediaItems.forEach { item ->
                addAlbumForItem(item, albumList)
            }
            1 -> mImageItems.forEach { item ->
                addAlbumForItem(item, albumList)
            }
            2 -> mVideoItems.forEach { item ->
                addAlbumForItem(item, albumList)
            }
        }
        // Later bucket grouping must not reuse the albums registered for this source.
        albumsById.clear()
        return albumList
    }

    /**
     * Builds the album list for the layout selected by [sourceType].
     *
     * @param sourceType The album layout, from 0 to 14.
     * @param filterMode Not used.
     * @param spacing    Sort type and order of the user albums.
     *
     * @return The albums of the layout, or an empty list for an unknown layout.
     */
    fun getAlbumsByType(sourceType: Int, filterMode: Int, spacing: ItemSpacing?): List<AlbumItem> {
        // Returned only for an unknown sourceType.
        val albums: MutableList<AlbumItem> = ArrayList()
        return when (sourceType) {
            0 -> buildSystemAlbums()
            // Cases 1 and 2 do not sort, so they follow the order left by the last call that
            // sorted the cache.
            1 -> buildTopAlbums()
            2 -> getHighAlbumsList()
            // Case 3 sorts the cache in place and returns the cache itself.
            3 -> {
                sortAlbums(getAlbumItems(), spacing)
                getAlbumItems()
            }
            4 -> buildSectionedAlbums(false, spacing)
            5 -> getTrailingAlbums(false, spacing)
            // Cases 6 and 7 pass no spacing, so sortAlbums leaves the cache order unchanged.
            6 -> buildSectionedAlbums(true)
            7 -> getTrailingAlbums(true)
            8 -> buildAllAlbums(spacing = spacing)
            9 -> getTrailingAlbums(true, spacing)
            10 -> buildExtendedAlbums(spacing)
            11 -> buildGroupedAlbums(spacing)
            12 -> buildRemainingRecentAlbums(spacing)
            13 -> getLocationBasedAlbums(spacing)
            14 -> getLocationBasedAlbumsWithoutCategories(spacing)
            else -> albums
        }
    }

    /**
     * Takes the first five non-camera albums in the cache's current order, plus one type 5 entry
     * named after the sixth when any remain. Unlike buildAlbumsList, a single leftover still gets
     * the type 5 entry, and no isSelected flag is set.
     */
    private fun buildTopAlbums(): MutableList<AlbumItem> {
        var albumListCount = 0
        val maxVisibleAlbums = 5
        val topAlbums = mutableListOf<AlbumItem>()
        val mainAlbums = mutableListOf<AlbumItem>()

        val sortedAlbums =getAlbumItems()

        for (album in sortedAlbums) {
            val parentAlbumPath = album.parentPath
            // Exclude the camera album
            if (parentAlbumPath != null && parentAlbumPath == StoragePaths.dcimDir) {
                continue
            }

            if (albumListCount < maxVisibleAlbums) {
                albumListCount++
                topAlbums.add(album)
            } else {
                mainAlbums.add(album)
            }
        }
        if (mainAlbums.size > 0) {
            topAlbums.add(
                AlbumItem(
                    5,
                    mainAlbums[0].bucketName,
                    "null",
                    AtomicInteger(0),
                    AtomicInteger(0)
                )
            )
        }
        return topAlbums
    }

    /**
     * Returns the sorted bucket albums that do not fit in the user album section.
     */
    private fun getTrailingAlbums(filterHiddenAlbums: Boolean, spacing: ItemSpacing? = null): MutableList<AlbumItem> {
        val albums: MutableList<AlbumItem> = ArrayList()
        var albumListCount = 0
        // Uses the same slot count as buildAlbumsList. With the same flag and spacing, it returns
        // exactly the albums that buildAlbumsList shows alone or folds behind its type 5 entry.
        val maxVisibleAlbums = if (filterHiddenAlbums) 5 else 4
        val sortedAlbums = getAlbumItems()
        sortAlbums(sortedAlbums, spacing)

        for (album: AlbumItem in sortedAlbums) {
            val parentAlbumPath: String? = album.parentPath
            // Exclude the camera album
            if (parentAlbumPath != null && parentAlbumPath == StoragePaths.dcimDir
            ) {
                continue
            }
            if (albumListCount < maxVisibleAlbums) {
                albumListCount++
            } else {
                album.isSelected = true
                albums.add(album)
            }
        }
        return albums
    }

    private fun buildExtendedAlbums(spacing: ItemSpacing?): MutableList<AlbumItem> {
        // Builds the buildAllAlbums list without a recycle bin entry, then appends a type 9 entry
        // that carries the trash total and the hidden total instead.
        val albums: MutableList<AlbumItem> = buildAllAlbums( false,spacing)

        val trashedImageCount = if (StoragePaths.isScopedStorage()) {
            MediaQueryHelper.getTrashedImages(mContentResolver).size
        } else {
            mAppMediaDao.countRecycledSince(DateUtils.getMillisDaysAgo(15))
        }

        val trashedVideoCount = if (StoragePaths.isScopedStorage()) {
            MediaQueryHelper.getTrashedVideos(mContentResolver).size
        } else {
            mAppMediaDao.countRecycledVideosAfter(DateUtils.getMillisDaysAgo(15))
        }

        val hiddenImageCount = mAppMediaDao.countPrivateImages()
        val hiddenVideoCount = mAppMediaDao.countPrivateVideos()


        // The image slot holds trashed images plus trashed videos, and the video slot holds hidden
        // images plus hidden videos. Example: 3 + 2 trashed and 1 + 4 hidden give counts 5 and 5.
        val allVideoAlbum = AlbumItem(
            9,
            null,
            null,
            AtomicInteger(trashedImageCount + trashedVideoCount),
            AtomicInteger(hiddenImageCount + hiddenVideoCount)
        )

        albums.add(allVideoAlbum)

        return albums
    }

    private fun buildGroupedAlbums(spacing: ItemSpacing?): MutableList<AlbumItem> {
        val albums: MutableList<AlbumItem> = ArrayList()
        // Resulting order: camera album, all media, all videos, favourites, a type 16 entry, the
        // first three user albums with their leftover entry, then the recycle bin.
        albums.addAll(buildLeadingAlbums())
        albums.add(
            AlbumItem(
                16,
                null,
                null,
                AtomicInteger(0),
                AtomicInteger(0)
            )
        )
        // Sorting must come before buildRecentAlbums, which reads the cache without sorting.
        sortAlbums(getAlbumItems(), spacing)
        albums.addAll(buildRecentAlbums())
        return albums
    }

    private fun buildRecentAlbums(): MutableList<AlbumItem> {
        val albums: MutableList<AlbumItem> = ArrayList()
        var albumListCount = 0
        val maxVisibleAlbums = 3
        val topAlbums = mutableListOf<AlbumItem>()
        val mainAlbums = mutableListOf<AlbumItem>()
        val sortedAlbums = getAlbumItems()

        for (album in sortedAlbums) {
            val parentAlbumPath = album.parentPath
            // Exclude the camera album
            if (parentAlbumPath != null && parentAlbumPath == StoragePaths.dcimDir) {
                continue
            }
            // Only the three direct albums are flagged here. buildRemainingRecentAlbums flags the
            // rest.
            if (albumListCount < maxVisibleAlbums) {
                albumListCount++
                album.isSelected = true
                topAlbums.add(album)
            } else {
                mainAlbums.add(album)
            }
        }

        if (mainAlbums.size == 1) {
            topAlbums.add(mainAlbums[0])
        } else if (mainAlbums.size > 1) {
            // Here the type 5 entry stores the number of leftover albums in its image count.
            // Example: 5 non-camera albums give 3 direct entries and a type 5 entry with count 2.
            topAlbums.add(
                AlbumItem(
                    5,
                    mainAlbums[0].bucketName,
                    "null",
                    AtomicInteger(mainAlbums.size),
                    AtomicInteger(0)
                )
            )
        }

        val trashedImageCount = if (StoragePaths.isScopedStorage()) {
            MediaQueryHelper.getTrashedImages(mContentResolver).size
        } else {
            mAppMediaDao.countRecycledSince(DateUtils.getMillisDaysAgo(15))
        }

        val trashedVideoCount = if (StoragePaths.isScopedStorage()) {
            MediaQueryHelper.getTrashedVideos(mContentResolver).size
        } else {
            mAppMediaDao.countRecycledVideosAfter(DateUtils.getMillisDaysAgo(15))
        }
        val trashedItem = AlbumItem(4, "null", "null", AtomicInteger(trashedImageCount), AtomicInteger(trashedVideoCount))
        albums.addAll(topAlbums)
        // The recycle bin entry is appended even when there are no bucket albums.
        albums.add(trashedItem)
        return albums
    }

    /**
     * Returns the sorted bucket albums after the first three, excluding the camera album.
     */
    private fun buildRemainingRecentAlbums(spacing: ItemSpacing?): MutableList<AlbumItem> {
        val albums: MutableList<AlbumItem> = ArrayList()
        var albumListCount = 0
        val sortedAlbums = getAlbumItems()
        // Sorts the cache itself. With the same spacing, the three albums it skips are the three
        // that buildGroupedAlbums shows directly.
        sortAlbums(sortedAlbums, spacing)

        for (album in sortedAlbums) {
            val parentAlbumPath = album.parentPath
            // Exclude the camera album
            if (parentAlbumPath != null && parentAlbumPath == StoragePaths.dcimDir) {
                continue
            }
            if (albumListCount < 3) {
                albumListCount++
            } else {
                albums.add(album)
                album.isSelected = true
            }
        }
        return albums
    }

    private fun buildLeadingAlbums(): MutableList<AlbumItem> {
        val sortedAlbums: MutableList<AlbumItem> = ArrayList()
        // Everything here needs media, so with none it returns an empty list, favourites included,
        // unlike buildSystemAlbums.
        if (mediaItems.isNotEmpty()) {
            val cameraAlbum = getAlbumItems().lastOrNull { album ->
                album.parentPath != null && album.parentPath == StoragePaths.dcimDir
            }

            // The camera album goes first here, whereas buildSystemAlbums puts it after the
            // all-media and all-videos entries.
            cameraAlbum?.apply { sortedAlbums.add(0, this) }

            val integratedAlbum = AlbumItem(
                1,
                "null",
                "null",
                AtomicInteger(mImageItems.size),
                AtomicInteger(mVideoItems.size)
            )
            integratedAlbum.cover = mediaItems[0]
            sortedAlbums.add(integratedAlbum)
            albumsById.put(integratedAlbum.albumType, integratedAlbum)

            if (mVideoItems.size > 0) {
                val videosAlbum = AlbumItem(
                    2,
                    "null",
                    "null",
                    AtomicInteger(0),
                    AtomicInteger(mVideoItems.size)
                )
                videosAlbum.cover = mVideoItems[0]
                sortedAlbums.add(videosAlbum)
                albumsById.put(videosAlbum.albumType, videosAlbum)
            }
            val favoriteImages = mAppMediaDao.getFavoriteImages()
            val favoriteVideos = mAppMediaDao.getFavoriteVideos()
            val favoriteItems: MutableList<MediaItem> = ArrayList()
            val favorite = AlbumItem(
                3,
                "null",
                "null",
                AtomicInteger(favoriteImages.size),
                AtomicInteger(favoriteVideos.size)
            )
            favoriteItems.addAll(favoriteImages)
            favoriteItems.addAll(favoriteVideos)
            favoriteItems.sortWith(MediaItem.defaultComparator())
            if (favoriteItems.isNotEmpty()) {
                favorite.cover = favoriteItems[0]
            }
            sortedAlbums.add(favorite)
        }

        return sortedAlbums
    }

    private fun getLocationBasedAlbums(spacing: ItemSpacing?): MutableList<AlbumItem> {
        val albums: MutableList<AlbumItem> = ArrayList()
        // The type 18 entry heads the list. It gets a name only when mCleanProcessor.sectionOne
        // reports a non-zero total, built from its prefix and suffix joined.
        val locatedItem = AlbumItem(
            18,
            "null",
            "null",
            AtomicInteger(0),
            AtomicInteger(0)
        )
        albums.add(locatedItem)

        val mediaScanSection = mCleanProcessor.sectionOne

        if (mediaScanSection.total != 0L) {
            val locatedName: String = (mediaScanSection.prefix + mediaScanSection.suffix)
            locatedItem.name = locatedName
        }

        // Entries of types 4, 8 and 6 with zero counts fill positions 1 to 3.
        albums.add(AlbumItem(4, "null", "null", AtomicInteger(0), AtomicInteger(0)))
        val allHiddenItem = AlbumItem(8, "null", "null", AtomicInteger(0), AtomicInteger(0))
        albums.add(allHiddenItem)
        albums.add(AlbumItem(6, "null", "null", AtomicInteger(0), AtomicInteger(0)))
        val normalAlbums: MutableList<AlbumItem> = ArrayList()
        for (item: AlbumItem in getAlbumItems()) {
            if (item.parentPath != null && item.parentPath == StoragePaths.dcimDir) {
                // Camera albums go to index 4, right after the four fixed entries. With several,
                // each later one is inserted ahead of the earlier ones.
                albums.add(4, item)
            } else {
                item.isSelected = true
                normalAlbums.add(item)
            }
        }

        // Favourites of both kinds, merged and sorted. All of them are counted in the image slot,
        // and the entry is skipped when there are none.
        val allAlbumItems = queryDaoMediaItems(0)
        if (allAlbumItems.size > 0) {
            val createdAlbum = AlbumItem(
                3,
                "null",
                "null",
                AtomicInteger(allAlbumItems.size),
                AtomicInteger(0)
            )
            // size sums the favourites' file sizes as they are, without abs, unlike the
            // bucket albums.
            for (item: MediaItem in allAlbumItems) {
                createdAlbum.size += item.size
            }
            createdAlbum.cover = allAlbumItems[0]
            albums.add(createdAlbum)
        }
        // Sorting a separate list leaves the shared cache order unchanged, unlike buildAlbumsList.
        // The camera and favourites entries keep their fixed places.
        sortAlbums(normalAlbums, spacing)
        albums.addAll(normalAlbums)

        return albums
    }

    private fun getLocationBasedAlbumsWithoutCategories(spacing: ItemSpacing?): MutableList<AlbumItem> {
        val albums: MutableList<AlbumItem> = ArrayList()
        val normalAlbums: MutableList<AlbumItem> = ArrayList()

        for (item: AlbumItem in getAlbumItems()) {
            if (item.parentPath != null && item.parentPath == StoragePaths.dcimDir) {
                // Camera albums go to the front, each new one ahead of the previous. The rest are
                // flagged, sorted in a separate list and appended.
                albums.add(0, item)
            } else {
                item.isSelected = true
                normalAlbums.add(item)
            }
        }
        sortAlbums(normalAlbums, spacing)
        albums.addAll(normalAlbums)
        return albums
    }

    /**
     * Sorts [normalAlbums] in place by the sort type of [spacing] (1 name, 2 accumulated size,
     * 3 date, 4 name length) and reverses them when its sort order is 2.
     */
    private fun sortAlbums(normalAlbums: MutableList<AlbumItem>, spacing: ItemSpacing?) {
        // A null spacing or an unknown sort type leaves the order as it is. sortWith is stable, so
        // ties keep their previous order.
        val filterMode = spacing?.sortType
        if (filterMode != null && filterMode == 1) {
            if (normalAlbums.size > 1) {
                // Compares sortKeyOf of the lower-cased localized names. compareValues puts a null
                // key before any value.
                normalAlbums.sortWith(Comparator { o1: AlbumItem, o2: AlbumItem -> compareValues(
                    sortKeyOf(o1.getLocalizedName(context)?.lowercase(Locale.ROOT)),
                    sortKeyOf(o2.getLocalizedName(context)?.lowercase(Locale.ROOT))
                ) })
            }
        }else if(filterMode != null && filterMode ==2){
            if (normalAlbums.size > 1) {
                // size is the accumulated absolute file size from getAlbumItems, so larger albums
                // come last unless reversed.
                normalAlbums.sortWith(compareBy<AlbumItem> { it.size })
            }
        }else if(filterMode != null && filterMode ==3){
            if (normalAlbums.size > 1) {
                // dateTaken is that of the first item that created the album.
                normalAlbums.sortWith(compareBy<AlbumItem> { it.dateTaken })
            }
        }else if (filterMode != null && filterMode ==4 && normalAlbums.size > 1){
            // A null name sorts first, and ties in name length keep their prior order.
            normalAlbums.sortWith(Comparator { o1: AlbumItem, o2: AlbumItem -> compareValues(
                o1.getLocalizedName(context)?.length,
                o2.getLocalizedName(context)?.length)
            })
        }

        // Reversal applies for sortOrder 2 even when no sort ran, which flips the current order.
        // Example: sort type 3 with sortOrder 2 puts the album with the largest dateTaken first.
        if (spacing != null && spacing.sortOrder == 2) {
            normalAlbums.reverse()
        }
    }

    /**
     * Returns the media of the given album for the given source (0 all media, 1 images, 2 videos),
     * or the whole source when [album] is null or the album of a whole source.
     */
    fun getMediaOfAlbum(
        album: AlbumItem?,
        sourceType: Int
    ): List<MediaItem> {
        val mediaItems: MutableList<MediaItem> = ArrayList()
        // Type 6 is the whole-source entry from createSystemAlbum, so it and a null album take the
        // whole list. Other albums filter by comparing albumType with bucketId, the key the
        // grouping uses.
        return if (album != null && album.albumType != 6) {
            mediaItems.apply {
                val albumType = album.albumType
                // An unknown sourceType gives an empty list in both branches.
                when (sourceType) {
                    0 -> {
                        for (mediaItem in this@AlbumDataProcessor.mediaItems) {
                            if (mediaItem.bucketId == albumType) {
                                add(mediaItem)
                            }
                        }
                    }

                    1 -> {
                        for (image in mImageItems) {
                            if (image.bucketId == albumType) {
                                add(image)
                            }
                        }
                    }

                    2 -> {
                        for (video in mVideoItems) {
                            if (video.bucketId == albumType) {
                                add(video)
                            }
                        }
                    }

                    else -> Unit

                }
            }
        } else {
            mediaItems.apply {
                // Copies the source into a new list, so the caller cannot change the processor's
                // lists through the result.
                addAll(
                    when (sourceType) {
                        0 -> this@AlbumDataProcessor.mediaItems
                        1 -> mImageItems
                        2 -> mVideoItems
                        else -> emptyList()
                    }
                )
            }
        }
    }

    /**
     * Returns the media of the given bucket for the given source (0 all media, 1 images, 2 videos).
     */
    fun getMediaOfBucket(bucketId: Int, sourceType: Int = 0): List<MediaItem> {
        val mediaOfBucket: MutableList<MediaItem> = ArrayList()
        // Scans the whole source on each call. The result follows the scanned list's order, and an
        // unknown sourceType gives an empty list.
        when (sourceType) {
            0 -> {
                for (mediaItem in mediaItems) {
                    if (mediaItem.bucketId == bucketId) {
                        mediaOfBucket.add(mediaItem)
                    }
                }
            }

            1 -> {
                for (image in mImageItems) {
                    if (image.bucketId == bucketId) {
                        mediaOfBucket.add(image)
                    }
                }
            }

            2 -> {
                for (video in mVideoItems) {
                    if (video.bucketId == bucketId) {
                        mediaOfBucket.add(video)
                    }
                }
            }
        }
        return mediaOfBucket
    }

    /**
     * Returns the media of [albumItem], or an empty list when there are no albums.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAlbumMediaItems(albumItem: AlbumItem): List<MediaItem> {
        // Calling getAlbumItems first makes sure albumChildren is filled. With no media at all,
        // the result is empty.
        if (getAlbumItems().size > 0) {
            // Types 1 and 6 and type 2 hand out the processor's own lists, not copies. Other types
            // read the bucket's list from albumChildren, which is empty for a type with no bucket.
            return when (albumItem.albumType) {
                1, 6 -> mediaItems
                2 -> mVideoItems
                else -> albumChildren.get(albumItem.albumType) as MutableList<MediaItem>
            }
        }
        return ArrayList()
    }

    fun queryDaoMediaItems(source: Int): List<MediaItem> {
        val noImages: List<ImageItem> = emptyList()

        val noVideos: List<VideoItem> = emptyList()

        val mediaItems: MutableList<MediaItem> = ArrayList()
        // source 2 skips favourite images and source 1 skips favourite videos. Any other value
        // takes both, merged and sorted by defaultComparator.
        val list: List<ImageItem> = if (source != 2) mAppMediaDao.getFavoriteImages() else noImages
        val list2: List<VideoItem> = if (source != 1) mAppMediaDao.getFavoriteVideos() else noVideos
        mediaItems.addAll(list)
        mediaItems.addAll(list2)
        mediaItems.sortWith(MediaItem.defaultComparator())
        return mediaItems
    }

    fun queryMediaItems(source: Int): List<MediaItem> {
        val mediaItems: MutableList<MediaItem> = ArrayList()
        // Returns trashed media. Under scoped storage it reads through MediaQueryHelper, otherwise
        // from the DAO with the DateUtils.getMillisDaysAgo(15) cutoff. source selects kinds as in
        // queryDaoMediaItems.
        if (StoragePaths.isScopedStorage()) {
            if (source != 2) {
                mediaItems.addAll(MediaQueryHelper.getTrashedImages(mContentResolver))
            }
            if (source != 1) {
                mediaItems.addAll(MediaQueryHelper.getTrashedVideos(mContentResolver))
            }
            mediaItems.sortWith(MediaItem.defaultComparator())
        } else {
            val noImages: List<MediaItem> = emptyList()
            val noVideos: List<MediaItem> = emptyList()
            val list: List<MediaItem> = if (source != 2) {
                mAppMediaDao.getRecycledImagesAfter(DateUtils.getMillisDaysAgo(15))
            } else noImages
            val list2: List<MediaItem> = if (source != 1) {
                mAppMediaDao.getRecycledVideosAfter(DateUtils.getMillisDaysAgo(15))
            } else noVideos
            mediaItems.addAll(list)
            mediaItems.addAll(list2)
            mediaItems.sortWith(MediaItem.defaultComparator())
        }
        return mediaItems
    }

    private fun addAlbumForItem(
        item: MediaItem,
        albumListToUpdate: MutableList<AlbumItem>
    ) {
        val albumType = item.bucketId

        // Get or create album
        var currentAlbum = albumsById[albumType]
        if (currentAlbum == null) {
            currentAlbum = AlbumItem(item)
            // size is the first item's size only. Later items of the bucket raise the counts but
            // not size, unlike getAlbumItems.
            currentAlbum.size = item.size
            currentAlbum.dateTaken = item.dateTaken
            currentAlbum.duration = item.duration
            albumListToUpdate.add(currentAlbum)
            albumsById.put(albumType, currentAlbum)
        }

        // Count the item
        countItemInAlbum(currentAlbum, item)
    }

    /**
     * A null album, or an item that is neither ImageItem nor VideoItem, changes no count.
     */
    private fun countItemInAlbum(album: AlbumItem?, mediaItem: MediaItem?) {
        if (album != null) {
            if (mediaItem is ImageItem) {
                album.incrementImageCount()
            } else if (mediaItem is VideoItem) {
                album.increaseVideoCount()
            }
        }
    }

    /**
     * The list must already be sorted by MediaItem.defaultComparator; otherwise the result of the
     * search is undefined.
     */
    private fun binarySearchMedia(
        list: List<MediaItem>,
        mediaItem: MediaItem
    ): Int {
        // A non-negative result is the index of an equal item, and a negative one is -(insert
        // point) - 1.
        return mediaItem.let { Collections.binarySearch(list, it, MediaItem.defaultComparator()) }
    }
}
