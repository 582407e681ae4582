package com.fenvaro.photos.gallery.data

import android.net.Uri
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import layout.ItemSpacing
import people.PersonItem

/**
 * Loading and editing calls are suspend functions, so they must run in a coroutine. The notify,
 * replace, cache and pending-change methods are plain calls and can be made directly. The
 * long-running edit operations report through a ProgressListener, and renameItem reports through a
 * LoadCallback.
 */
interface MediaDataSource {

    suspend fun loadAlbumItems(album: AlbumItem): List<MediaItem>?

    suspend fun loadAlbumItemsPaged(album: AlbumItem, page: Int): List<MediaItem>?

    suspend fun loadItemsByType(type: Int): List<MediaItem>?

    suspend fun reloadAll(): Unit?

    suspend fun loadItemsByUri(uri: Uri, query: String): Pair<Int, List<MediaItem>?>?

    suspend fun loadAlbums(type: Int, flag: Int, query: ItemSpacing): List<AlbumItem>?

    suspend fun updatePerson(person: PersonItem): PersonItem?

    suspend fun checkPermission(callback: ProgressListener): Boolean?

    suspend fun deleteItem(callback: MediaItem): Unit?

    suspend fun moveAlbumItems(
        album: AlbumItem,
        items: MutableList<MediaItem>,
        callback: ProgressListener
    ): Unit?

    suspend fun getItemByUri(uri: Uri): MediaItem?

    suspend fun hideItems(
        items: List<MediaItem>,
        flag: Boolean,
        callback: ProgressListener
    ): Unit?

    suspend fun loadRecentItems(count: Int): List<MediaItem>?

    suspend fun trashItems(items: List<MediaItem>): Unit?

    suspend fun moveItemsToTrash(items: List<MediaItem>, callback: ProgressListener): Unit?

    suspend fun groupAlbumItems(
        album: AlbumItem,
        items: MutableList<MediaItem>,
        callback: ProgressListener
    ): MutableList<MutableList<MediaItem>>?

    suspend fun restoreItems(items: List<MediaItem>): Unit?

    suspend fun loadItemsPaged(page: Int): List<MediaItem>?

    suspend fun removeItems(items: List<MediaItem>, callback: ProgressListener): Unit?

    suspend fun processItems(items: List<MediaItem>, callback: ProgressListener): Unit?

    suspend fun renameAlbum(
        album: AlbumItem,
        name: String,
        callback: ProgressListener
    ): Unit?

    suspend fun loadMediaItems(page: Int): List<MediaItem>?

    suspend fun renameItem(
        item: MediaItem,
        query: String,
        callback: LoadCallback
    ): Unit?

    suspend fun loadCategoryGroups(groupType: Int, groupId: Int): List<MediaObject>?

    suspend fun loadItemsBySearch(query: String, page: Int, flag: Int): List<MediaItem>?

    suspend fun filterItems(items: List<MediaItem>, callback: ProgressListener): MutableList<MediaItem>?

    suspend fun getTimeLocation(item: TimeLocationItem): TimeLocationItem?

    suspend fun getPersonById(id: String): PersonItem?

    suspend fun loadTimeLocations(): List<TimeLocationItem>?

    suspend fun restoreItemsFromTrash(items: List<MediaItem>): Unit?

    suspend fun groupItemsByAlbum(
        album: String,
        items: MutableList<MediaItem>,
        callback: ProgressListener
    ): MutableList<MutableList<MediaItem>>?

    suspend fun moveItemsToAlbum(
        album: String,
        items: MutableList<MediaItem>,
        callback: ProgressListener
    ): Unit?

    suspend fun loadAlbumList(page: Int): List<AlbumItem>?

    suspend fun loadItemsByUriPaged(uri: Uri, query: String): Pair<Int, List<MediaItem>?>?

    suspend fun updateItemPath(
        item: MediaItem,
        query: String,
        path: String
    ): MediaItem?

    suspend fun queryPeople(query: String): List<PersonItem>?

    suspend fun loadLocationItems(): List<TimeLocationItem>?

    suspend fun sortItems(
        items: MutableList<MediaItem>,
        callback: ProgressListener
    ): MutableList<MediaItem>?

    suspend fun updateItemTitle(item: MediaItem, query: String): Unit?

    fun hasPendingChanges(): Boolean

    fun notifyItemsDeleted(items: List<MediaItem>)

    /**
     * The items to add and the items to remove are passed as two separate lists in one call.
     */
    fun replaceItems(
        items: List<MediaItem>,
        itemsToRemove: List<MediaItem>
    )

    /**
     * This has an empty default, so implementations with nothing to free need not override it.
     */
    fun release() {}

    fun notifyItemsInserted(items: List<MediaItem>)

    fun clearCache()

    fun notifyItemsChanged(items: List<MediaItem>)
}
