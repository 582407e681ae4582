/*
 * Keeps an in-memory cache of gallery images and videos, serves gallery screens from it and from
 * the DAO, and carries out edits, trash, private-album, copy, move and rename operations. The
 * caches are filled by preloadData when the object is built and again on each onReloadAll, which a
 * MediaStore content observer can trigger. A background album sync follows each fill. Most
 * operations hold one coroutine Mutex and write through the DAO or a source object, then report
 * the affected items to notifyItemsInserted, notifyItemsDeleted or replaceItems. Those update the
 * caches by binary search with MediaItem.defaultComparator and call changeListener.onFinished. The
 * caches must therefore stay in that comparator's order, and callers that take the mutex must not
 * call another locking method from inside it, because the mutex is not reentrant.
 */
package com.fenvaro.photos.gallery.data

import android.content.ContentResolver
import android.content.Context
import android.content.UriMatcher
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.data.processor.album.AlbumDataProcessor
import com.fenvaro.photos.gallery.data.processor.album.AlbumLoader
import sort.ItemSpacing
import app.gallery.dao.MediaDao
import feature.DateSource
import feature.FavoriteSource
import feature.FeatureSource
import feature.LocationSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import location.FileSource
import location.LocalitySource
import app.search.SearchResultItem
import operation.AddFavoriteTask
import operation.CopySource
import operation.MoveSource
import operation.NameSource
import operation.PrivateSource
import operation.RenameAlbumTask
import operation.RenameSource
import operation.TrashSource
import operation.updateItem
import media.store.MediaScanner
import app.save.MediaSaver
import search.SearchProcessor
import sync.AddSource
import sync.AlbumMediaSource
import sync.AlbumSource
import sync.BookmarkSource
import time.TimeYearSource
import timeline.TimelineBuilder
import app.util.Logger
import app.util.StoragePaths
import app.util.ThumbnailSizer
import app.util.isDigitsOnly
import java.util.Calendar
import java.util.Collections
import kotlin.math.abs

/**
 * Implements MediaDataSource over the app's MediaDao, MediaStore through the ContentResolver, and
 * the in-memory image and video lists; changeListener, when present, is called after each
 * completed change or load.
 */
class DataSourceSync(
    private val appContext: Context,
    private val contentResolver: ContentResolver,
    private val appMediaDao: MediaDao,
    private val changeListener: ReloadCallback?
) : MediaDataSource {

    /**
     * Sources that receive this object take it as their callback for reporting the items they
     * change.
     */
    private val albumSource = AlbumSource(appContext, appMediaDao, this)
    private val albumMediaSource = AlbumMediaSource(appMediaDao, this)
    private val addSource = AddSource(appMediaDao)
    private val bookmarkSource = BookmarkSource(appMediaDao)
    private val locationSource = LocationSource(appMediaDao)
    private val featureSource = FeatureSource(appMediaDao)
    private val dateSource = DateSource(appMediaDao)
    private val favoriteSource = FavoriteSource(appMediaDao)
    private val trashSource = TrashSource(appMediaDao, contentResolver)
    private val privateSource = PrivateSource(appMediaDao, contentResolver)
    private val copySource = CopySource(appMediaDao, contentResolver, this)
    private val moveSource = MoveSource(appMediaDao, contentResolver)
    private val renameSource = RenameSource(appMediaDao, contentResolver)
    private val nameSource = NameSource(appMediaDao, contentResolver)
    private val fileSource = FileSource(appContext, appMediaDao, contentResolver, this)
    private val searchSource = MediaScanner(appMediaDao, contentResolver)

    /**
     * Maps MediaStore item URIs to IMAGES_MEDIA_ITEM or VIDEO_MEDIA_ITEM for getMediaItemByUri; it
     * starts with no routes and is filled in init.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    /**
     * Serializes cache reads and writes with the DAO work done by most operations. It is not
     * reentrant, so code holding it must not call another method that takes it.
     */
    private val mutex = Mutex()
    /**
     * albumLoaded and mediaLoaded turn true only after the first background album sync in
     * preloadData finishes; until then hasPendingChanges reports true.
     */
    private var albumLoaded = false
    private var mediaLoaded = false
    /**
     * reloadScheduled marks a reload in progress, and needReload records that onReloadAll was
     * called again while it ran; both are read and written only while holding this object's
     * monitor.
     */
    private var reloadScheduled = false
    private var needReload = false
    /**
     * Set while syncData holds the lock, so a second syncData call seen during that time returns
     * at once instead of queueing another sync.
     */
    private var syncing = false
    /**
     * True while preloadData is replacing the caches; the notify and memory helpers return without
     * effect during that window.
     */
    private var preloading = false
    private var reloadPending = false
    @Volatile
    private var imageItems: MutableList<ImageItem> = ArrayList()
    @Volatile
    private var videoItems: MutableList<VideoItem> = ArrayList()

    init {
        // A dedicated thread's looper gets the observer callbacks, so MediaStore change
        // notifications are not handled on the main thread.
        val handlerThread = HandlerThread("data-repo")
        with(handlerThread) { start() }
        val mediaStoreObserver = MediaStoreObserver(this, Handler(handlerThread.looper))
        with(contentResolver) {
            // Passing true for notifyForDescendants also delivers changes to individual item URIs
            // under each collection URI.
            registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaStoreObserver)
            registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaStoreObserver)
        }
        // The thumbnail sizer is initialised before the first preload, inside the same coroutine,
        // so the preload always runs after it.
        GlobalScope.launch {
            with(ThumbnailSizer) { init(appContext) }
            preloadData()
        }
        // "#" matches one numeric path segment, so a URI ending in /external/images/media/42
        // matches IMAGES_MEDIA_ITEM, and the external_primary volume maps to the same codes.
        with(uriMatcher) {
            addURI("media", "/external/images/media/#", IMAGES_MEDIA_ITEM)
            addURI("media", "/external_primary/images/media/#", IMAGES_MEDIA_ITEM)
            addURI("media", "/external/video/media/#", VIDEO_MEDIA_ITEM)
            addURI("media", "/external_primary/video/media/#", VIDEO_MEDIA_ITEM)
        }
    }

    /**
     * Type 0 returns images and videos, 1 returns images, and 2 returns videos. Any other value
     * yields an empty list. The caches are read under the lock.
     */
    override suspend fun provideSortedTimeLineData(type: Int): List<MediaItem> {
        val result = ArrayList<MediaItem>()
        mutex.withLock {
            when (type) {
                0 -> {
                    result.addAll(imageItems)
                    result.addAll(videoItems)
                }
                1 -> result.addAll(imageItems)
                2 -> result.addAll(videoItems)
            }
        }
        // Sorting happens after the lock is released, on this separate list, so callers can hold
        // the result while the caches change.
        Collections.sort(result, MediaItem.defaultComparator())
        return result
    }

    override suspend fun provideLocalityData(): List<TimeLocationItem> = mutex.withLock {
        // Locality data comes from the DAO rather than from the in-memory caches.
        LocalitySource(appMediaDao).loadLocalities()
    }

    override suspend fun provideSelectAlbumData(sortBy: Int): List<AlbumItem> {
        // Built without taking the mutex, unlike provideAlbumData; the processor gets the current
        // cache lists at the moment it is created.
        val processor = createAlbumProcessor()
        return processor.buildAlbumsForType(sortBy)
    }

    override suspend fun provideAlbumData(
        minAlbumCount: Int,
        maxAlbumCount: Int,
        bestThumbnailSize: ItemSpacing?
    ): List<AlbumItem> = mutex.withLock {
        val processor = createAlbumProcessor()
        processor.getAlbumsByType(minAlbumCount, maxAlbumCount, bestThumbnailSize)
    }

    override suspend fun provideTimeYearData(): List<TimeLocationItem> = mutex.withLock {
        // Year groups are derived from the cached lists, not from the DAO.
        TimeYearSource(imageItems, videoItems).loadYears()
    }

    override suspend fun provideRecycleBinData(maxCount: Int): List<MediaItem> = mutex.withLock {
        createAlbumProcessor().queryMediaItems(maxCount)
    }

    /**
     * Inserts land in the sorted caches at their binary-search position; the listener is told even
     * when every item was already cached.
     */
    override fun notifyItemsInserted(mediaItems: List<MediaItem>) {
        if (preloading) {
            return
        }
        addToMemory(mediaItems)
        changeListener?.onFinished()
    }

    /**
     * Items not found by binary search in their cache are skipped, but the listener is still
     * notified.
     */
    override fun notifyItemsDeleted(mediaItems: List<MediaItem>) {
        if (preloading) {
            return
        }
        removeFromMemory(mediaItems)
        changeListener?.onFinished()
    }

    /**
     * Removing before adding lets an item whose sort key changed move to its new sorted position
     * rather than being skipped as already present.
     */
    override fun replaceItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        if (preloading) {
            return
        }
        removeFromMemory(removeItems)
        addToMemory(addItems)
        changeListener?.onFinished()
    }

    /**
     * Each item replaces the cached entry the comparator finds equal to it; an item with no equal
     * entry leaves the caches unchanged, and items that are neither ImageItem nor VideoItem are
     * skipped.
     */
    override fun notifyItemsChanged(mediaList: List<MediaItem>) {
        if (preloading) {
            return
        }
        for (i in 0 until mediaList.size) {
            val item = mediaList[i]
            if (item is ImageItem) {
                // The search keeps list positions, so the replacement keeps the cache ordered only
                // if the new item sorts the same as the one it replaces.
                val index = Collections.binarySearch(imageItems, item, MediaItem.defaultComparator())
                if (index >= 0) {
                    imageItems[index] = item
                }
            } else if (item is VideoItem) {
                val index = Collections.binarySearch(videoItems, item, MediaItem.defaultComparator())
                if (index >= 0) {
                    videoItems[index] = item
                }
            }
        }
        changeListener?.onFinished()
    }

    override suspend fun addLabel(item: MediaItem, label: String?) {
        mutex.withLock {
            // The label is set on the passed item first so that the in-memory replacement at the
            // end carries it, whatever rows are found.
            item.label = label
            // A featured item is paired with its plain row from the DAO, and a plain item with its
            // featured row. For example, an ImageItem with id 7 is the primary, and its related
            // item is getFeaturedImageById(7), which may be null.
            val primaryItem: MediaItem?
            val relatedItem: MediaItem?
            when (item) {
                is FeaturedImageItem -> {
                    primaryItem = appMediaDao.getImageById(item.id)
                    relatedItem = item
                }
                is FeaturedVideoItem -> {
                    primaryItem = appMediaDao.findVideoById(item.id)
                    relatedItem = item
                }
                is ImageItem -> {
                    primaryItem = item
                    relatedItem = appMediaDao.getFeaturedImageById(item.id)
                }
                is VideoItem -> {
                    primaryItem = item
                    relatedItem = appMediaDao.getFeaturedVideoById(item.id)
                }
                else -> {
                    primaryItem = item
                    relatedItem = null
                }
            }
            if (primaryItem != null) {
                primaryItem.label = label
                // Only image and video primaries are written; other types change in memory only.
                when (primaryItem) {
                    is ImageItem -> appMediaDao.updateImage(primaryItem)
                    is VideoItem -> appMediaDao.updateVideo(primaryItem)
                }
            }
            if (relatedItem != null) {
                relatedItem.label = label
                when (relatedItem) {
                    is FeaturedImageItem -> appMediaDao.updateFeaturedImage(relatedItem)
                    is FeaturedVideoItem -> appMediaDao.updateFeaturedVideo(relatedItem)
                }
            }
            // notifyItemsChanged calls onFinished itself, so the listener is called twice for each
            // labelled item.
            notifyItemsChanged(listOf(item))
            changeListener?.onFinished()
        }
    }

    override suspend fun moveMediaToTrash(items: List<MediaItem>, progress: ProgressListener?) {
        mutex.withLock {
            // Only the items the trash source returns are dropped from the caches, so items it did
            // not move stay visible.
            notifyItemsDeleted(trashSource.moveToTrash(items, progress))
        }
    }

    override suspend fun deleteMediaForever(items: List<MediaItem>, progress: ProgressListener?) {
        mutex.withLock {
            notifyItemsDeleted(trashSource.deleteForever(items, progress, contentResolver))
        }
    }

    override suspend fun saveCacheFileToGallery(item: MediaItem, targetPath: String?, callback: LoadCallback?) {
        // Saving runs without the mutex and reports through the given callback rather than
        // changing the caches here.
        val saver = MediaSaver(appContext, contentResolver, callback)
        saver.saveMediaItem(item, targetPath)
    }

    override suspend fun renameItem(item: MediaItem, newName: String, newTitle: String): MediaItem? = mutex.withLock {
        // A null result means the rename did not happen, and the caches then stay as they were.
        val renamedItem = renameSource.rename(item, newName, newTitle)
        if (renamedItem != null) {
            // The old entry is removed and the renamed one inserted, so the cache position follows
            // the new item's sort key.
            replaceItems(listOf(item), listOf(renamedItem))
        }
        renamedItem
    }

    override suspend fun provideAlbumDetailData(album: AlbumItem): List<MediaItem> = mutex.withLock {
        val processor = createAlbumProcessor()
        processor.getAlbumMediaItems(album)
    }

    override suspend fun provideFavoriteData(sortBy: Int): List<MediaItem> = mutex.withLock {
        createAlbumProcessor().queryDaoMediaItems(sortBy)
    }

    override suspend fun copy2NewAlbum(albumName: String, items: MutableList<MediaItem>, progress: ProgressListener?) {
        mutex.withLock {
            copySource.copyToNewAlbum(items, albumName, progress)
        }
    }

    override suspend fun add2Favorite(items: List<MediaItem>, favorite: Boolean, progress: ProgressListener?) {
        mutex.withLock {
            // The task receives this object as its callback for reporting the items it changes,
            // and runs while the mutex is held.
            AddFavoriteTask(appMediaDao, items, favorite, this, progress).run()
        }
    }

    override suspend fun provideActionViewList(uri: Uri, type: String?): Pair<Int, List<MediaItem>> {
        // Resolved before taking the mutex because queryMediaItem can call getMediaItemByUri,
        // which takes the same non-reentrant lock.
        val labelItem = queryMediaItem(uri, type)
        val mediaItems = ArrayList<MediaItem>()
        mutex.withLock {
            mediaItems.addAll(imageItems)
            mediaItems.addAll(videoItems)
        }
        // The list must be sorted with defaultComparator because binarySearch uses the same
        // comparator. When the item is not found, the position falls back to 0.
        Collections.sort(mediaItems, MediaItem.defaultComparator())
        var index = Collections.binarySearch(mediaItems, labelItem, MediaItem.defaultComparator())
        if (index < 0) {
            index = 0
        }
        return Pair(index, mediaItems)
    }

    override suspend fun providePrivateData(sortBy: Int): List<MediaItem> = mutex.withLock {
        // Private items are read from the DAO each call; they are not kept in the in-memory
        // caches.
        val privateImages = appMediaDao.getPrivateImages()
        val privateVideos = appMediaDao.getPrivateVideos()
        val result = ArrayList<MediaItem>()
        result.addAll(privateImages)
        result.addAll(privateVideos)
        result.sortWith(MediaItem.defaultComparator())
        result
    }

    /**
     * Coalesces reload requests. The first call starts a preload, and calls made while it runs
     * only set needReload. When the preload ends, one more reload runs if any such call came in,
     * otherwise address decoding starts. For example, three calls during one reload produce
     * exactly one extra reload.
     */
    @Synchronized
    override fun onReloadAll() {
        if (!reloadScheduled) {
            reloadScheduled = true
            GlobalScope.launch {
                preloadData()
                // The same monitor that @Synchronized uses, so clearing reloadScheduled and
                // reading needReload cannot interleave with a new onReloadAll call.
                synchronized(this@DataSourceSync) {
                    reloadScheduled = false
                    if (needReload) {
                        needReload = false
                        Logger.logDebug("ProcessTimer", "Refresh media store again, because of need to reload.")
                        // Called while still holding the monitor; Java monitors are reentrant, so
                        // this schedules the next reload without blocking.
                        onReloadAll()
                    } else {
                        async { decodeAddress() }
                    }
                }
            }
        } else {
            Logger.logDebug("ProcessTimer", "Now is refreshing media store, ignore it.")
            needReload = true
        }
    }

    override fun hasPendingChanges(): Boolean {
        // True until the first background album sync after construction or a reload completes, as
        // both flags are only ever set to true.
        return !albumLoaded || !mediaLoaded
    }

    /**
     * 先加载内存缓存，再在后台与数据库同步。
     * Loads the in-memory cache under the lock, then syncs in the background.
     */
    private suspend fun preloadData() {
        Logger.logDebug("ProcessTimer", "preloadData ---> start")
        mutex.withLock {
            // Set before the lists are swapped, so inserts, deletes and changes reported meanwhile
            // are dropped rather than applied to lists about to be replaced.
            preloading = true
            withContext(Dispatchers.IO) {
                imageItems = addSource.load()
                videoItems = bookmarkSource.load()
            }
            Logger.logDebug("ProcessTimer", "preloadData ---> memory cache loaded")
            preloading = false
            // Listeners hear about the fresh caches here, before the slower album sync below
            // finishes.
            changeListener?.onFinished()
        }
        // The album sync runs after the mutex is released, so other operations can use the new
        // caches while it runs; listeners are called a second time when it ends.
        withContext(Dispatchers.IO) {
            albumSource.sync()
            albumMediaSource.sync()
            albumLoaded = true
            mediaLoaded = true
        }
        changeListener?.onFinished()
    }

    override suspend fun move2PrivateAlbum(items: List<MediaItem>, progress: ProgressListener?): MutableList<MediaItem> = mutex.withLock {
        // The caches are not updated here; the moved items are returned to the caller.
        privateSource.moveToPrivate(items, progress)
    }

    override suspend fun recoverMediaFromTrash(items: List<MediaItem>, progress: ProgressListener?) {
        mutex.withLock {
            // Only the items the trash source reports as recovered are added back to the caches.
            notifyItemsInserted(trashSource.recover(items, progress))
        }
    }

    override suspend fun provideSelectAlbumChildren(album: AlbumItem?, pageNumber: Int): List<MediaItem> {
        // Runs without the mutex, building a processor over the current cache lists.
        val processor = createAlbumProcessor()
        return processor.getMediaOfAlbum(album, pageNumber)
    }

    override suspend fun checkPermission(progress: ProgressListener?): Boolean = mutex.withLock {
        // Restores all private items through the private source and returns its success flag; the
        // caches are not changed here.
        val success = privateSource.restoreAll(progress)
        success
    }

    override suspend fun confirmMoveMediaToPrivate(items: List<MediaItem>) {
        mutex.withLock {
            val featuredImages = ArrayList<FeaturedImageItem>()
            val featuredVideos = ArrayList<FeaturedVideoItem>()
            for (it in items) {
                // Each item is marked private before its featured row is looked up, so an item
                // with no featured row is still marked and saved by the forEach below.
                it.isPrivate = true
                if (it is ImageItem) {
                    val item = appMediaDao.getFeaturedImageById(it.id) ?: continue
                    item.isPrivate = true
                    featuredImages.add(item)
                } else if (it is VideoItem) {
                    val item = appMediaDao.getFeaturedVideoById(it.id) ?: continue
                    item.isPrivate = true
                    featuredVideos.add(item)
                }
            }
            // The primary rows stay, marked private, for the private album to list. The in-memory
            // lists are not touched here.
            items.forEach { appMediaDao.updateItem(it) }
            // Batch updates run only when something was collected, so a list with no featured rows
            // makes no featured DAO calls.
            if (featuredImages.isNotEmpty()) {
                appMediaDao.updateFeaturedImages(featuredImages)
            }
            if (featuredVideos.isNotEmpty()) {
                appMediaDao.updateFeaturedVideos(featuredVideos)
            }
        }
    }

    override suspend fun copy2ExistAlbum(album: AlbumItem, items: MutableList<MediaItem>, progress: ProgressListener?) {
        mutex.withLock {
            copySource.copyToExistAlbum(items, album, progress)
        }
    }

    override suspend fun provideTimeLineData(timeLineGroup: Int, itemType: Int): List<MediaObject> = mutex.withLock {
        val mediaItems = ArrayList<MediaItem>()
        // Uses the same type codes as provideSortedTimeLineData; any other value gives the builder
        // an empty list.
        when (itemType) {
            0 -> {
                mediaItems.addAll(imageItems)
                mediaItems.addAll(videoItems)
            }
            1 -> {
                mediaItems.addAll(imageItems)
            }
            2 -> {
                mediaItems.addAll(videoItems)
            }
        }
        val builder = TimelineBuilder(mediaItems)
        builder.build(timeLineGroup)
    }

    override suspend fun syncData() {
        // Checked before waiting on the mutex, so a call made while a sync holds the lock returns
        // without syncing.
        if (syncing) {
            return
        }
        mutex.withLock {
            syncing = true
            Logger.logDebug("ProcessTimer", "syncData ---> database sync start")
            withContext(Dispatchers.IO) {
                // Only the album sources are synced here; the in-memory caches are left as they
                // are.
                albumSource.sync()
                albumMediaSource.sync()
            }
            Logger.logDebug("ProcessTimer", "syncData ---> database sync end")
            syncing = false
            changeListener?.onFinished()
        }
    }

    override suspend fun getSearchResultDetail(result: SearchResultItem): SearchResultItem = mutex.withLock {
        // A new processor over the current caches and the DAO is built for every search call,
        // under the mutex.
        val processor = SearchProcessor(imageItems, videoItems, appMediaDao)
        processor.loadDetail(result)
    }

    override suspend fun provideSearchData(keyword: String?): List<SearchResultItem> = mutex.withLock {
        val processor = SearchProcessor(imageItems, videoItems, appMediaDao)
        processor.search(keyword)
    }

    override suspend fun getSearchResultAllItem(keyword: String?): SearchResultItem = mutex.withLock {
        val processor = SearchProcessor(imageItems, videoItems, appMediaDao)
        processor.searchAll(keyword)
    }

    override suspend fun provideAlbumChildListByPath(keyword: String, sortBy: Int, type: Int): List<MediaItem> {
        // Type 1 loads by the keyword itself. Any other type looks up a bucket keyed by the hash
        // of the lower-cased keyword, so "Camera" and "camera" reach the same bucket.
        return if (type == 1) {
            val loader = AlbumLoader(appMediaDao)
            loader.loadAlbumItems(keyword, sortBy)
        } else {
            val lowercaseKeyword = keyword.lowercase()
            val processor = createAlbumProcessor()
            processor.getMediaOfBucket(lowercaseKeyword.hashCode(), sortBy)
        }
    }

    override suspend fun restoreTrashedFeatureItems(items: List<MediaItem>) {
        mutex.withLock {
            val featuredImage = ArrayList<FeaturedImageItem>()
            val featuredVideo = ArrayList<FeaturedVideoItem>()
            val restored = ArrayList<MediaItem>()
            for (it in items) {
                // The row kept in the bin leaves it with its favourite and label, and takes the
                // place of the bin's item in memory.
                val row: MediaItem? = when (it) {
                    is ImageItem -> appMediaDao.getImageById(it.id)
                    is VideoItem -> appMediaDao.findVideoById(it.id)
                    else -> null
                }
                if (row != null) {
                    // recycledDate goes back to 0 along with the recycled flag, undoing both
                    // fields that markMediaTrashed sets.
                    row.isRecycled = false
                    row.recycledDate = 0
                    appMediaDao.updateItem(row)
                    restored.add(row)
                }
                // Items of other types, and items without a featured row, have no featured row to
                // restore.
                val mediaItem: MediaItem = when (it) {
                    is ImageItem -> appMediaDao.getFeaturedImageById(it.id)
                    is VideoItem -> appMediaDao.getFeaturedVideoById(it.id)
                    else -> null
                } ?: continue
                // Unlike the primary row, the featured row's favourite flag is not touched here,
                // so a favourite cleared when it was trashed stays cleared.
                mediaItem.isRecycled = false
                if (mediaItem is FeaturedImageItem) {
                    featuredImage.add(mediaItem)
                } else {
                    featuredVideo.add(mediaItem as FeaturedVideoItem)
                }
            }
            if (featuredImage.isNotEmpty()) {
                appMediaDao.updateFeaturedImages(featuredImage)
            }
            if (featuredVideo.isNotEmpty()) {
                appMediaDao.updateFeaturedVideos(featuredVideo)
            }
            // Passing the same list as removals and additions swaps each matching cached entry for
            // the row just read from the DAO.
            replaceItems(restored, restored)
        }
    }

    override suspend fun renameAlbum(album: AlbumItem, newName: String, progress: ProgressListener?) {
        // Loaded before taking the mutex because provideAlbumDetailData takes it too, and the lock
        // is not reentrant.
        val items = provideAlbumDetailData(album)
        mutex.withLock {
            RenameAlbumTask(album, newName, contentResolver, this, items, appMediaDao, progress).run()
        }
    }

    override suspend fun getMediaItemByUri(uri: Uri): MediaItem? {
        mutex.withLock {
            var element: MediaItem? = null
            if (uri == null) {
                return null
            }
            // Only an all-digit last segment is treated as an id, so a URI ending in "42" gives id
            // 42, and one ending in "abc" returns null without any query.
            val lastPathSegment = uri.lastPathSegment
            if (lastPathSegment != null && lastPathSegment.isDigitsOnly()) {
                val id = lastPathSegment.toLong()
                when (uriMatcher.match(uri)) {
                    IMAGES_MEDIA_ITEM -> {
                        val item = appMediaDao.getImageByLongId(id)
                        if (item == null) {
                            // Under scoped storage the query filters on MediaStore's is_trashed
                            // column, so an item that is only in the system trash is not found.
                            val cursor = if (StoragePaths.isScopedStorage()) {
                                contentResolver.query(uri, ImageItem.CREATOR.projection, "is_trashed=?", arrayOf("0"), null)
                            } else {
                                contentResolver.query(uri, ImageItem.CREATOR.projection, null, null, null)
                            }
                            // A row is read only if the cursor has at least one row; the cursor is
                            // closed on every path after this check.
                            if (cursor != null && cursor.moveToFirst()) {
                                val newItem = ImageItem.CREATOR.fromCursor(cursor, false)
                                if (newItem != null) {
                                    // An item MediaStore has but the DAO lacks is inserted into
                                    // the DAO, starts address decoding, and is added to the caches
                                    // before being returned.
                                    appMediaDao.insertImageItem(newItem)
                                    decodeAddress()
                                    notifyItemsInserted(listOf(newItem))
                                    element = newItem
                                }
                            }
                            cursor?.close()
                        } else {
                            element = item
                        }
                    }
                    VIDEO_MEDIA_ITEM -> {
                        val item = appMediaDao.findVideoByLongId(id)
                        if (item == null) {
                            val cursor = if (StoragePaths.isScopedStorage()) {
                                contentResolver.query(uri, VideoItem.CREATOR.projection, "is_trashed=?", arrayOf("0"), null)
                            } else {
                                contentResolver.query(uri, VideoItem.CREATOR.projection, null, null, null)
                            }
                            if (cursor != null && cursor.moveToFirst()) {
                                val newItem = VideoItem.CREATOR.fromCursor(cursor, false)
                                if (newItem != null) {
                                    appMediaDao.insertVideo2(newItem)
                                    decodeAddress()
                                    notifyItemsInserted(listOf(newItem))
                                    element = newItem
                                }
                            }
                            cursor?.close()
                        } else {
                            element = item
                        }
                    }
                }
            }
            // Stays null when the URI matches neither route, the segment is not numeric, or
            // neither the DAO nor MediaStore has the item.
            return element
        }
    }

    /**
     * Starts address decoding in its own coroutine on the IO dispatcher and returns at once, so
     * callers holding the mutex do not wait for it.
     */
    fun decodeAddress() {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                fileSource.decode()
            }
        }
    }

    companion object {

        /**
         * Match codes passed to uriMatcher in init and compared in getMediaItemByUri.
         */
        private const val IMAGES_MEDIA_ITEM = 1
        private const val VIDEO_MEDIA_ITEM = 2
    }

    override suspend fun markMediaTrashed(items: List<MediaItem>) {
        mutex.withLock {
            val removeList = ArrayList<MediaItem>()
            val imageResult = ArrayList<ImageItem>()
            val videoResult = ArrayList<VideoItem>()
            val featureImage = ArrayList<FeaturedImageItem>()
            val featureVideo = ArrayList<FeaturedVideoItem>()
            for (it in items) {
                val primaryItem: MediaItem?
                val relatedItem: MediaItem?
                when (it) {
                    is FeaturedImageItem -> {
                        // A featured item passed in leads to its plain row by the same id, while a
                        // plain item leads to its featured row; either lookup may return null.
                        primaryItem = appMediaDao.getImageById(it.id)
                        relatedItem = it
                    }
                    is FeaturedVideoItem -> {
                        primaryItem = appMediaDao.findVideoById(it.id)
                        relatedItem = it
                    }
                    is ImageItem -> {
                        primaryItem = it
                        relatedItem = appMediaDao.getFeaturedImageById(it.id)
                    }
                    is VideoItem -> {
                        primaryItem = it
                        relatedItem = appMediaDao.getFeaturedVideoById(it.id)
                    }
                    else -> {
                        primaryItem = it
                        relatedItem = null
                    }
                }
                if (primaryItem != null) {
                    // The row stays, recycled, with its favourite and label: the sync keeps it while
                    // MediaStore lists the item as trashed.
                    primaryItem.isRecycled = true
                    primaryItem.recycledDate = System.currentTimeMillis()
                    when (primaryItem) {
                        is ImageItem -> imageResult.add(primaryItem)
                        is VideoItem -> videoResult.add(primaryItem)
                    }
                    // Every primary that was found is removed from the caches, even one that is
                    // neither an ImageItem nor a VideoItem and so is not saved.
                    removeList.add(primaryItem)
                }
                if (relatedItem == null) {
                    continue
                }
                // The featured row is marked recycled and loses its favourite flag, while the
                // primary row keeps its favourite.
                relatedItem.isRecycled = true
                relatedItem.isFavorite = false
                when (relatedItem) {
                    is FeaturedImageItem -> featureImage.add(relatedItem)
                    is FeaturedVideoItem -> featureVideo.add(relatedItem)
                }
            }
            // Each kind of row is written in one batch call, and only when that batch is
            // non-empty.
            if (imageResult.isNotEmpty()) {
                appMediaDao.updateImageItems(imageResult)
            }
            if (videoResult.isNotEmpty()) {
                appMediaDao.updateVideoBatch(videoResult)
            }
            if (featureImage.isNotEmpty()) {
                appMediaDao.updateFeaturedImages(featureImage)
            }
            if (featureVideo.isNotEmpty()) {
                appMediaDao.updateFeaturedVideos(featureVideo)
            }
            notifyItemsDeleted(removeList)
        }
    }

    /**
     * 根据名称的哈希值加载相册下的媒体项。
     * Loads the media of the album whose lower-cased name hash matches.
     */
    private fun filterAlbumsByName(name: String): List<MediaItem> {
        val lowercaseName = name.lowercase()
        val processor = createAlbumProcessor()
        return processor.getMediaOfBucket(lowercaseName.hashCode())
    }

    override suspend fun move2ExistAlbum(album: AlbumItem, items: MutableList<MediaItem>, progress: ProgressListener?): MutableList<MutableList<MediaItem>> = mutex.withLock {
        // The caches are not updated here; the caller receives the lists of items that the move
        // source returns.
        moveSource.moveToExistAlbum(items, album, progress)
    }

    override suspend fun move2NewAlbum(albumName: String, items: MutableList<MediaItem>, progress: ProgressListener?): MutableList<MutableList<MediaItem>> = mutex.withLock {
        moveSource.moveToNewAlbum(items, albumName, progress)
    }

    override suspend fun getTimeLocationDetail(item: TimeLocationItem): TimeLocationItem = mutex.withLock {
        // Type 0 builds details from the cached lists; any other type reads locality details from
        // the DAO.
        if (item.type == 0) {
            TimeYearSource(imageItems, videoItems).loadDetail(item)
        } else {
            LocalitySource(appMediaDao).loadDetail(item)
        }
    }

    override suspend fun restoreFromPrivateAlbum(items: MutableList<MediaItem>, progress: ProgressListener?): MutableList<MediaItem> = mutex.withLock {
        val restoredItems = privateSource.restore(items, progress)
        // Restored items are added to the caches only when scoped storage is off; with it on, the
        // caches are left unchanged here.
        if (!StoragePaths.isScopedStorage()) {
            notifyItemsInserted(restoredItems)
        }
        restoredItems
    }

    override suspend fun provideCameraAlbumChildList(uri: Uri, albumName: String?): Pair<Int, List<MediaItem>> {
        // getMediaItemByUri takes the mutex itself, and the album list is then built without it.
        val labelItem = getMediaItemByUri(uri)
        val mediaItems = if (albumName != null) {
            filterAlbumsByName(albumName)
        } else {
            allMediaItems
        }
        // When the item is not found, or was not resolved, the start position falls back to 0.
        var index = Collections.binarySearch(mediaItems, labelItem, MediaItem.defaultComparator())
        if (index < 0) {
            index = 0
        }
        return Pair(index, mediaItems)
    }

    override suspend fun addMediaClickTimes(item: MediaItem) {
        mutex.withLock {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val currentYear = calendar.get(Calendar.YEAR)
            // The same calendar is reused for the taken time, so only the year field is compared.
            // An item taken in an earlier year is left unchanged and nothing is written.
            calendar.timeInMillis = item.dateTaken
            if (calendar.get(Calendar.YEAR) == currentYear) {
                item.clickTimes = item.clickTimes + 1
                // Only image and video items are saved; for other types the count changes only on
                // the object passed in.
                when (item) {
                    is ImageItem -> appMediaDao.updateImage(item)
                    is VideoItem -> appMediaDao.updateVideo(item)
                }
            }
        }
    }

    private suspend fun queryMediaItem(uri: Uri, type: String?): MediaItem? {
        // With no MIME type the lookup goes through getMediaItemByUri, which also stores an item
        // it does not already have. With a type, MediaStore is queried directly and nothing is
        // stored.
        if (type == null) {
            return getMediaItemByUri(uri)
        }
        var mediaItem: MediaItem? = null
        // Any type starting with "image", ignoring case, is read as an image; every other non-null
        // type, such as "application/octet-stream", is read as a video.
        if (type.startsWith("image", true)) {
            val cursor = if (StoragePaths.isScopedStorage()) {
                contentResolver.query(uri, ImageItem.CREATOR.projection, "is_trashed=?", arrayOf("0"), null)
            } else {
                contentResolver.query(uri, ImageItem.CREATOR.projection, null, null, null)
            }
            if (cursor != null && cursor.moveToFirst()) {
                mediaItem = ImageItem.CREATOR.fromCursor(cursor, false)
            }
            cursor?.close()
        } else {
            val cursor = if (StoragePaths.isScopedStorage()) {
                contentResolver.query(uri, VideoItem.CREATOR.projection, "is_trashed=?", arrayOf("0"), null)
            } else {
                contentResolver.query(uri, VideoItem.CREATOR.projection, null, null, null)
            }
            if (cursor != null && cursor.moveToFirst()) {
                mediaItem = VideoItem.CREATOR.fromCursor(cursor, false)
            }
            cursor?.close()
        }
        return mediaItem
    }

    private fun createAlbumProcessor(): AlbumDataProcessor {
        // The processor gets the current list references; a later preload swaps in new lists, so a
        // processor made earlier keeps working on the old ones.
        return AlbumDataProcessor(appContext, imageItems, videoItems, appMediaDao, contentResolver, searchSource)
    }

    /**
     * 获取所有合并后的媒体项（图片 + 视频）。
     * Returns all cached images and videos merged and sorted.
     */
    val allMediaItems: List<MediaItem>
        get() {
            val mediaItems = ArrayList<MediaItem>()
            mediaItems.addAll(imageItems)
            mediaItems.addAll(videoItems)
            // Sorting a fresh list each time leaves the caches untouched and gives each caller its
            // own copy.
            Collections.sort(mediaItems, MediaItem.defaultComparator())
            return mediaItems
        }

    /**
     * 将所提供的媒体项按排序位置插入内存缓存。
     * Inserts media items into the sorted in-memory caches if not present yet.
     */
    private fun addToMemory(items: List<MediaItem>) {
        // Items are placed where binary search says they belong, so the cache keeps its comparator
        // order. An item the comparator finds already present is not added again.
        if (preloading) {
            return
        }
        for (i in 0 until items.size) {
            val item = items[i]
            if (item is ImageItem) {
                val index = Collections.binarySearch(imageItems, item, MediaItem.defaultComparator())
                if (index < 0) {
                    // binarySearch returns -(insertion point) - 1 when the item is missing. For a
                    // result of -3, abs(-3) - 1 gives insertion index 2.
                    imageItems.add(abs(index) - 1, item)
                }
            } else if (item is VideoItem) {
                val index = Collections.binarySearch(videoItems, item, MediaItem.defaultComparator())
                if (index < 0) {
                    videoItems.add(abs(index) - 1, item)
                }
            }
        }
    }

    /**
     * Only items the comparator finds equal to a cached entry are removed; each removes at most
     * one entry per occurrence in the input.
     */
    private fun removeFromMemory(items: List<MediaItem>) {
        if (preloading) {
            return
        }
        for (i in 0 until items.size) {
            val item = items[i]
            if (item is ImageItem) {
                val index = Collections.binarySearch(imageItems, item, MediaItem.defaultComparator())
                if (index >= 0) {
                    imageItems.removeAt(index)
                }
            } else if (item is VideoItem) {
                val index = Collections.binarySearch(videoItems, item, MediaItem.defaultComparator())
                if (index >= 0) {
                    videoItems.removeAt(index)
                }
            }
        }
    }

    private fun removeFromDatabase(items: List<MediaItem>) {
        // Splits the items by type so each DAO delete is one batch call, made only when its list
        // is non-empty; items of other types are ignored.
        val imageList = ArrayList<ImageItem>()
        val videoList = ArrayList<VideoItem>()
        for (item in items) {
            if (item is ImageItem) {
                imageList.add(item)
                continue
            }
            if (item is VideoItem) {
                videoList.add(item)
            }
        }
        if (imageList.isNotEmpty()) {
            appMediaDao.deleteImages(imageList)
        }
        if (videoList.isNotEmpty()) {
            appMediaDao.deleteVideos(videoList)
        }
    }
}
