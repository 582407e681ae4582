/*
 * Declares the contract for a gallery data backend. It has queries that return media, album, time,
 * place and search results, most of them filtered by an Int media type. It also has edit
 * operations that copy, move, trash, restore, favorite, rename and label MediaItem lists, or move
 * them to and from the private album. Every method that takes a ProgressListener takes it as
 * nullable, so callers may pass none. The plain notify and replace methods take lists of items and
 * return nothing.
 */
package com.fenvaro.photos.gallery.data

import android.net.Uri
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import app.search.SearchResultItem
import sort.ItemSpacing

/**
 * Loading and editing calls are suspend functions, so they must run in a coroutine. The notify,
 * replace, cache and pending-change methods are plain calls and can be made directly. The
 * long-running edit operations report through a ProgressListener, and saveCacheFileToGallery reports
 * through a LoadCallback.
 */
interface MediaDataSource {
    suspend fun provideAlbumDetailData(albumItem: AlbumItem): List<MediaItem>

    /**
     * The album parameter is nullable here, unlike in provideAlbumDetailData, so null is an
     * accepted argument.
     */
    suspend fun provideSelectAlbumChildren(albumItem: AlbumItem?, mediaType: Int): List<MediaItem>

    suspend fun providePrivateData(mediaType: Int): List<MediaItem>

    suspend fun syncData()

    /**
     * Takes a content Uri with an optional MIME type and returns an Int paired with a media list,
     * the same shape that provideCameraAlbumChildList returns.
     */
    suspend fun provideActionViewList(uri: Uri, mimeType: String?): Pair<Int, List<MediaItem>>

    suspend fun provideAlbumData(albumMode: Int, mediaType: Int, sortManager: ItemSpacing?): List<AlbumItem>

    suspend fun getSearchResultDetail(item: SearchResultItem): SearchResultItem?

    suspend fun checkPermission(onProgressUpdateListener: ProgressListener?): Boolean

    suspend fun addMediaClickTimes(mediaItem: MediaItem)

    /**
     * Returns nothing, whereas move2ExistAlbum with the same arguments returns nested item lists;
     * mediaItems is typed as MutableList in both.
     */
    suspend fun copy2ExistAlbum(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    )

    suspend fun getMediaItemByUri(uri: Uri): MediaItem?

    suspend fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        isAddFavorite: Boolean,
        onProgressUpdateListener: ProgressListener?
    )

    suspend fun provideFavoriteData(mediaType: Int): List<MediaItem>

    /**
     * Unlike move2PrivateAlbum, this takes no ProgressListener and returns nothing.
     */
    suspend fun confirmMoveMediaToPrivate(mediaItems: List<MediaItem>)

    suspend fun recoverMediaFromTrash(mUpdatedMediaItems: List<MediaItem>, onProgressUpdateListener: ProgressListener?)

    suspend fun move2ExistAlbum(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ): MutableList<MutableList<MediaItem>>

    suspend fun markMediaTrashed(mediaList: List<MediaItem>)

    suspend fun provideRecycleBinData(mediaType: Int): List<MediaItem>

    suspend fun moveMediaToTrash(mUpdatedMediaItems: List<MediaItem>, onProgressUpdateListener: ProgressListener?)

    suspend fun deleteMediaForever(mUpdatedMediaItems: List<MediaItem>, onProgressUpdateListener: ProgressListener?)

    suspend fun renameAlbum(
        albumItem: AlbumItem,
        newAlbumName: String,
        onProgressUpdateListener: ProgressListener?
    )

    suspend fun provideSortedTimeLineData(mediaType: Int): List<MediaItem>

    suspend fun saveCacheFileToGallery(
        mediaItem: MediaItem,
        savePath: String?,
        callback: LoadCallback?
    )

    suspend fun provideTimeLineData(timeLineType: Int, mediaType: Int): List<MediaObject>

    suspend fun provideAlbumChildListByPath(albumPath: String, mediaType: Int, fileSourceType: Int): List<MediaItem>

    suspend fun move2PrivateAlbum(mediaItems: List<MediaItem>, onProgressUpdateListener: ProgressListener?): MutableList<MediaItem>

    /**
     * Returns a non-null item, while getSearchResultDetail may return null.
     */
    suspend fun getTimeLocationDetail(item: TimeLocationItem): TimeLocationItem

    suspend fun getSearchResultAllItem(searchText: String?): SearchResultItem?

    suspend fun provideLocalityData(): List<TimeLocationItem>

    suspend fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>)

    suspend fun move2NewAlbum(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ): MutableList<MutableList<MediaItem>>

    suspend fun copy2NewAlbum(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    )

    suspend fun provideSelectAlbumData(mediaType: Int): List<AlbumItem>

    suspend fun provideCameraAlbumChildList(uri: Uri, albumPath: String?): Pair<Int, List<MediaItem>>

    /**
     * Takes the new name and the new path separately, and may return null instead of an updated
     * item.
     */
    suspend fun renameItem(
        mediaItem: MediaItem,
        newName: String,
        newPath: String
    ): MediaItem?

    suspend fun provideSearchData(searchText: String?): List<SearchResultItem>

    suspend fun provideTimeYearData(): List<TimeLocationItem>

    /**
     * Returns a MutableList<MediaItem>, the same result type as move2PrivateAlbum.
     */
    suspend fun restoreFromPrivateAlbum(
        mediaItems: MutableList<MediaItem>,
        onProgressUpdateListener: ProgressListener?
    ): MutableList<MediaItem>

    suspend fun addLabel(mediaItem: MediaItem, label: String?)

    fun hasPendingChanges(): Boolean

    fun notifyItemsDeleted(mediaList: List<MediaItem>)

    fun replaceItems(
        removeItems: List<MediaItem>,
        addItems: List<MediaItem>
    )

    /**
     * Does nothing unless an implementation overrides it, so calling it on any source is allowed.
     */
    fun release() {}

    fun notifyItemsInserted(mediaItems: List<MediaItem>)

    /**
     * Drops what is held in memory so the next read reloads it. Empty by default, so an
     * implementation that holds nothing need not override it.
     */
    fun onReloadAll() {}

    fun notifyItemsChanged(mediaItems: List<MediaItem>)
}
