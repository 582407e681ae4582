/*
 * Provides the app's gallery media data as a single shared object: it opens the Room database,
 * builds a MediaDataSource delegate from it through DataSourceBuilder, and forwards every
 * MediaDataSource call to that delegate. Each suspend call is moved onto Dispatchers.IO before
 * reaching the delegate. The notify, replace and release calls, and checkPermission, run on the
 * caller's thread. The companion object holds the singleton and the schema migrations from version
 * 1 to 4. A main-thread ChangeListener, handed to the delegate, turns reload notifications into
 * delayed EventBus events.
 */
package com.fenvaro.photos.gallery.simple.data

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import files.FileNameUtils
import app.gallery.dao.MediaDao
import app.purchase.PurchaseManager
import app.search.SearchResultItem
import sort.ItemSpacing
import app.util.Logger
import app.util.StoragePaths
import app.util.ThumbnailSizer

import com.fenvaro.photos.gallery.data.LoadCallback
import com.fenvaro.photos.gallery.data.MediaDataSource
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.ReloadCallback
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase
import event.MemoryUpdatedEvent
import events.AlbumSelectDoneEvent
import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built only through getInstance, so the whole process shares one repository, one Room database
 * and one delegate; the context given to the first getInstance call is kept for the object's
 * lifetime.
 */
class GalleryRepository private constructor(private val context: Context) : MediaDataSource {
    /**
     * Passed to DataSourceBuilder in the init block.
     */
    private val contentResolver: ContentResolver = context.contentResolver

    companion object {
        /**
         * Written only inside the synchronized getInstance, and read without locking by
         * MIGRATION_1_2.
         */
        private var instance: GalleryRepository? = null

        /**
         * Adds the location text columns and a click counter to both media tables, then creates
         * the Featured tables. The counter is NOT NULL, so it needs DEFAULT 0 for SQLite to fill
         * rows that already exist. Room checks the migrated schema against the entity definitions,
         * so these column lists must match the entities exactly.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN address TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN admin TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN locality TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN thoroughfare TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN countryName TEXT")
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN address TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN admin TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN locality TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN thoroughfare TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN countryName TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0")
                // The two Featured tables share the same base columns. The image table adds
                // orientation, and the video table adds duration and resolution in its place; both
                // end with featuredYear.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'featuredYear' TEXT)")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'featuredYear' TEXT)")
                // instance is assigned only after the constructor returns. If Room opens and
                // migrates the database before then, this is null and the migrated flag is not
                // set.
                val repository = instance
                if (repository != null) {
                    PurchaseManager.getInstance(repository.context).setDatabaseMigrated(true)
                }
            }
        }

        /**
         * Adds a nullable label column to four tables, including the two Featured tables. At
         * version 2 those tables exist because MIGRATION_1_2 created them; Room runs 1→2→3→4 in
         * sequence when upgrading from version 1.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ImageItem ADD COLUMN label TEXT")
                database.execSQL("ALTER TABLE VideoItem ADD COLUMN label TEXT")
                database.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN label TEXT")
                database.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN label TEXT")
            }
        }

        /**
         * Creates the two Cache tables with the same layout as the Featured tables, except that
         * label takes the place of featuredYear. This matches the Featured columns as they stand
         * after MIGRATION_2_3, minus featuredYear.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS 'CacheImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'label' TEXT)")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'CacheVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'label' TEXT)")
            }
        }

        /**
         * Synchronized so that two threads calling at once cannot each build a repository, which
         * would open two Room databases on the same file. Contexts passed after the first call are
         * ignored.
         */
        @Synchronized
        fun getInstance(applicationContext: Context): GalleryRepository {
            if (instance == null) {
                instance = GalleryRepository(applicationContext)
            }
            return instance!!
        }
    }

    /**
     * Built when the repository is constructed, but Room opens the file and runs any migrations
     * only on first use. With no destructive fallback, an installed version outside 1–4 that has
     * no migration path makes Room throw when it opens the database.
     */
    private val database: AppMediaDatabase =
        Room.databaseBuilder(context, AppMediaDatabase::class.java, "cgallery-db")
            .addMigrations(MIGRATION_1_2)
            .addMigrations(MIGRATION_2_3)
            .addMigrations(MIGRATION_3_4)
            .build()
    /**
     * The !! throws a NullPointerException during construction if mediaDao() returns null, so
     * getInstance fails instead of returning a half-built repository.
     */
    private val albumDao: MediaDao = database.mediaDao()!!

    /**
     * Returns the same database that backs albumDao and the delegate, so work done through it sees
     * the same data.
     */
    fun getDatabase(): AppMediaDatabase {
        return database
    }

    /**
     * Must stay declared above the init block. Kotlin runs property initializers and init blocks
     * in source order, so if this moved below, the builder would receive null.
     */
    private val changeListener: ReloadCallback = ChangeListener()

    /**
     * Assigned once in init and never replaced; every interface method below goes through it.
     */
    private val delegate: MediaDataSource

    /**
     * Uses contentResolver, albumDao and changeListener, all of which must already be set by the
     * initializers above.
     */
    init {
        val builder = DataSourceBuilder.newBuilder(context, contentResolver, albumDao, changeListener)
        delegate = builder.build()
        ThumbnailSizer.init(context)
    }

    /**
     * Only adds a log line around the delegate's answer; the value returned is exactly the
     * delegate's.
     */
    override fun hasPendingChanges(): Boolean {
        val dataPreloading: Boolean = delegate.hasPendingChanges()
        Logger.logInfo("DataSourceSync", "dataPreloading: " + dataPreloading)
        return dataPreloading
    }

    /**
     * Like the other suspend forwarders, this suspends the calling coroutine while the delegate
     * runs on the IO pool. The result or exception comes back unchanged, so callers on the main
     * thread can call it directly.
     */
    override suspend fun getTimeLocationDetail(item: TimeLocationItem): TimeLocationItem {
        return withContext(Dispatchers.IO) {
            delegate.getTimeLocationDetail(item)
        }
    }

    override suspend fun provideTimeYearData(): List<TimeLocationItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideTimeYearData()
        }
    }

    override suspend fun provideLocalityData(): List<TimeLocationItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideLocalityData()
        }
    }

    /**
     * sortManager may be null and is passed through as given; how null is handled is up to the
     * delegate.
     */
    override suspend fun provideAlbumData(
        albumMode: Int,
        mediaType: Int,
        sortManager: ItemSpacing?,
    ): List<AlbumItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideAlbumData(albumMode, mediaType, sortManager)
        }
    }

    override suspend fun provideSelectAlbumData(mediaType: Int): List<AlbumItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideSelectAlbumData(mediaType)
        }
    }

    /**
     * The screenshot check runs on the caller's thread before the switch to IO. It compares the
     * parent path as a plain string, so a file whose parent directory string equals screenshotsDir
     * returns without counting. A parent path that differs only by a trailing separator does not
     * match and is counted.
     */
    override suspend fun addMediaClickTimes(mediaItem: MediaItem) {
        val itemPath = FileNameUtils.getParentPath(mediaItem.path)
        val screenshotsPath = StoragePaths.screenshotsDir
        if (itemPath == screenshotsPath) return
        withContext(Dispatchers.IO) {
            delegate.addMediaClickTimes(mediaItem)
        }
    }

    /**
     * Passes the progress listener through as given, possibly null, so the delegate calls it from
     * the IO thread; a listener that updates views must switch threads itself.
     */
    override suspend fun deleteMediaForever(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?,
    ) {
        withContext(Dispatchers.IO) {
            delegate.deleteMediaForever(mUpdatedMediaItems, onProgressUpdateListener)
        }
    }

    override suspend fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        isAddFavorite: Boolean,
        onProgressUpdateListener: ProgressListener?,
    ) {
        withContext(Dispatchers.IO) {
            delegate.add2Favorite(mUpdatedMediaItems, isAddFavorite, onProgressUpdateListener)
        }
    }

    override suspend fun moveMediaToTrash(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?,
    ) {
        withContext(Dispatchers.IO) {
            delegate.moveMediaToTrash(mUpdatedMediaItems, onProgressUpdateListener)
        }
    }

    override suspend fun markMediaTrashed(mediaList: List<MediaItem>) {
        withContext(Dispatchers.IO) {
            delegate.markMediaTrashed(mediaList)
        }
    }

    override suspend fun confirmMoveMediaToPrivate(mediaItems: List<MediaItem>) {
        withContext(Dispatchers.IO) {
            delegate.confirmMoveMediaToPrivate(mediaItems)
        }
    }

    override suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) {
        withContext(Dispatchers.IO) {
            delegate.restoreTrashedFeatureItems(mediaItems)
        }
    }

    override suspend fun recoverMediaFromTrash(
        mUpdatedMediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?,
    ) {
        withContext(Dispatchers.IO) {
            delegate.recoverMediaFromTrash(mUpdatedMediaItems, onProgressUpdateListener)
        }
    }

    override suspend fun copy2NewAlbum(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener?,
    ) {
        withContext(Dispatchers.IO) {
            delegate.copy2NewAlbum(newAlbumName, mediaItems, onProgressUpdateListener)
        }
    }

    /**
     * Hands the delegate's nested result back unchanged, without copying it.
     */
    override suspend fun move2NewAlbum(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener?,
    ): MutableList<MutableList<MediaItem>> {
        return withContext(Dispatchers.IO) {
            delegate.move2NewAlbum(newAlbumName, mediaItems, onProgressUpdateListener)
        }
    }

    override suspend fun provideSelectAlbumChildren(
        albumItem: AlbumItem?,
        mediaType: Int,
    ): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideSelectAlbumChildren(albumItem, mediaType)
        }
    }

    override suspend fun copy2ExistAlbum(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener?,
    ) {
        withContext(Dispatchers.IO) {
            delegate.copy2ExistAlbum(target, mediaItems, onProgressUpdateListener)
        }
    }

    /**
     * mediaType is an Int code passed straight through; this class does not check its range.
     */
    override suspend fun providePrivateData(mediaType: Int): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.providePrivateData(mediaType)
        }
    }

    override suspend fun provideFavoriteData(mediaType: Int): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideFavoriteData(mediaType)
        }
    }

    /**
     * Runs the delegate's sync on the IO pool and returns only when it has finished, unlike
     * onReloadAll.
     */
    override suspend fun syncData() {
        withContext(Dispatchers.IO) {
            delegate.syncData()
        }
    }

    override suspend fun provideAlbumDetailData(albumItem: AlbumItem): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideAlbumDetailData(albumItem)
        }
    }

    override suspend fun provideTimeLineData(
        timeLineType: Int,
        mediaType: Int,
    ): List<MediaObject> {
        return withContext(Dispatchers.IO) {
            delegate.provideTimeLineData(timeLineType, mediaType)
        }
    }

    /**
     * The returned list is the delegate's own result, unchanged.
     */
    override suspend fun restoreFromPrivateAlbum(
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener?,
    ): MutableList<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.restoreFromPrivateAlbum(mediaItems, onProgressUpdateListener)
        }
    }

    override suspend fun move2PrivateAlbum(
        mediaItems: List<MediaItem>,
        onProgressUpdateListener: ProgressListener?,
    ): MutableList<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.move2PrivateAlbum(mediaItems, onProgressUpdateListener)
        }
    }

    /**
     * searchText may be null; it is forwarded as is, with no trimming or empty check here.
     */
    override suspend fun provideSearchData(searchText: String?): List<SearchResultItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideSearchData(searchText)
        }
    }

    override suspend fun getSearchResultAllItem(searchText: String?): SearchResultItem? {
        return withContext(Dispatchers.IO) {
            delegate.getSearchResultAllItem(searchText)
        }
    }

    override suspend fun getSearchResultDetail(item: SearchResultItem): SearchResultItem? {
        return withContext(Dispatchers.IO) {
            delegate.getSearchResultDetail(item)
        }
    }

    override suspend fun provideAlbumChildListByPath(
        albumPath: String,
        mediaType: Int,
        fileSourceType: Int,
    ): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideAlbumChildListByPath(albumPath, mediaType, fileSourceType)
        }
    }

    override suspend fun move2ExistAlbum(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener?,
    ): MutableList<MutableList<MediaItem>> {
        return withContext(Dispatchers.IO) {
            delegate.move2ExistAlbum(target, mediaItems, onProgressUpdateListener)
        }
    }

    /**
     * Returns null whenever the delegate does.
     */
    override suspend fun getMediaItemByUri(uri: Uri): MediaItem? {
        return withContext(Dispatchers.IO) {
            delegate.getMediaItemByUri(uri)
        }
    }

    override suspend fun addLabel(mediaItem: MediaItem, label: String?) {
        withContext(Dispatchers.IO) {
            delegate.addLabel(mediaItem, label)
        }
    }

    override suspend fun renameItem(
        mediaItem: MediaItem,
        newName: String,
        newPath: String,
    ): MediaItem? {
        return withContext(Dispatchers.IO) {
            delegate.renameItem(mediaItem, newName, newPath)
        }
    }

    override suspend fun provideActionViewList(
        uri: Uri,
        mimeType: String?,
    ): Pair<Int, List<MediaItem>> {
        return withContext(Dispatchers.IO) {
            delegate.provideActionViewList(uri, mimeType)
        }
    }

    override suspend fun provideCameraAlbumChildList(
        uri: Uri,
        albumPath: String?,
    ): Pair<Int, List<MediaItem>> {
        return withContext(Dispatchers.IO) {
            delegate.provideCameraAlbumChildList(uri, albumPath)
        }
    }

    override suspend fun provideRecycleBinData(mediaType: Int): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideRecycleBinData(mediaType)
        }
    }

    /**
     * The LoadCallback is called by the delegate on the IO thread, not on the main thread.
     */
    override suspend fun saveCacheFileToGallery(
        mediaItem: MediaItem,
        savePath: String?,
        callback: LoadCallback?,
    ) {
        withContext(Dispatchers.IO) {
            delegate.saveCacheFileToGallery(mediaItem, savePath, callback)
        }
    }

    override suspend fun provideSortedTimeLineData(mediaType: Int): List<MediaItem> {
        return withContext(Dispatchers.IO) {
            delegate.provideSortedTimeLineData(mediaType)
        }
    }

    override suspend fun renameAlbum(
        albumItem: AlbumItem,
        newAlbumName: String,
        onProgressUpdateListener: ProgressListener?,
    ) {
        withContext(Dispatchers.IO) {
            delegate.renameAlbum(albumItem, newAlbumName, onProgressUpdateListener)
        }
    }

    /**
     * The three notify methods run synchronously on the caller's thread with no dispatcher switch,
     * so any blocking work in the delegate blocks the caller.
     */
    override fun notifyItemsChanged(mediaItems: List<MediaItem>) {
        delegate.notifyItemsChanged(mediaItems)
    }

    override fun notifyItemsInserted(mediaItems: List<MediaItem>) {
        delegate.notifyItemsInserted(mediaItems)
    }

    override fun notifyItemsDeleted(mediaList: List<MediaItem>) {
        delegate.notifyItemsDeleted(mediaList)
    }

    /**
     * Runs the interface's default behavior first, then starts the delegate's reload in
     * GlobalScope on Dispatchers.Default and returns at once. That reload is tied to no lifecycle,
     * is never cancelled, and may still be running when later calls arrive.
     */
    override fun onReloadAll() {
        super.onReloadAll()
        GlobalScope.launch { delegate.onReloadAll() }
    }

    /**
     * Unlike the other suspend methods, this one stays in the caller's coroutine context; any
     * thread switching is left to the delegate.
     */
    override suspend fun checkPermission(onProgressUpdateListener: ProgressListener?): Boolean {
        return delegate.checkPermission(onProgressUpdateListener)
    }

    /**
     * Forwards synchronously on the caller's thread; the return simply passes on the delegate's
     * Unit.
     */
    override fun replaceItems(
        removeItems: List<MediaItem>,
        addItems: List<MediaItem>,
    ) {
        return delegate.replaceItems(removeItems, addItems)
    }

    /**
     * Only the delegate is released. The singleton field and the Room database are left in place,
     * so a later getInstance call returns this same object with the same delegate.
     */
    override fun release() {
        delegate.release()
    }

    /**
     * The same Runnable instance is what gets posted, on a Handler bound to the main looper, so
     * run() always executes on the main thread. postDelayed does not merge repeat posts, so three
     * calls within 100 ms lead to three runs and three pairs of events.
     */
    private class ChangeListener : ReloadCallback, Runnable {
        private val handler: Handler = Handler(Looper.getMainLooper())
        override fun onFinished() {
            // The 100 ms delay only shifts the events later on the main thread; it does not wait
            // for anything else to finish.
            handler.postDelayed(this, 100)
        }

        /**
         * clazz is not read; this behaves exactly like onFinished.
         */
        fun notifyReload(clazz: Class<out MediaItem>) {
            handler.postDelayed(this, 100)
        }

        /**
         * Posts MemoryUpdatedEvent before AlbumSelectDoneEvent. Subscribers on the posting thread
         * receive them in that order on the main thread.
         */
        override fun run() {
            EventBus.getDefault().post(MemoryUpdatedEvent())
            EventBus.getDefault().post(AlbumSelectDoneEvent())
        }
    }
}
