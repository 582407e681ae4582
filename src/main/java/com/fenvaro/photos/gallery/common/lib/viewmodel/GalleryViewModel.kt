/*
 * Loads gallery data through the inherited dataManager on viewModelScope coroutines and posts each
 * result to a MutableLiveData that screens observe through the getters. Nearly every loader and
 * most media-changing actions first check dataManager.hasPendingChanges() and return without
 * launching if it is true, so observers keep their last value. The favorite, recycle-bin, private
 * and album-children loaders all write to mediaListData, so whichever finishes last is what
 * observers see. Those loaders post twice: first the flat list with counts, then, if it is
 * non-empty, the GroupSplitter result with counts taken from it. Actions report back through the
 * passed ProgressListener or callback, or post nothing at all.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import callback.AlbumDetailCallback
import callback.ItemChangeCallback
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import grouping.GroupSplitter
import java.util.Collections
import kotlinx.coroutines.launch
import app.media.MediaData
import model.AlbumData
import model.TimeHeaderItem
import app.search.SearchResultItem
import sort.ItemSpacing

class GalleryViewModel(application: Application) : BaseViewModel(application) {
    private val timeLineData = MutableLiveData<MediaData<MediaObject>>()
    private val favoriteData = MutableLiveData<MediaData<MediaObject>>()
    private val privateData = MutableLiveData<MediaData<MediaObject>>()
    /**
     * Shared target of four list loaders and exposed as getRecyclerBinData(); a screen observing
     * it receives whichever of those loads posted last.
     */
    private val mediaListData = MutableLiveData<MediaData<MediaObject>>()
    private val albumData = MutableLiveData<AlbumData>()

    private val clickSearchResultItem = MutableLiveData<SearchResultItem>()
    private val searchResultList = MutableLiveData<List<SearchResultItem>>()
    private val searchResultAllItem = MutableLiveData<SearchResultItem>()

    private val clickTimeLocationItem = MutableLiveData<TimeLocationItem>()
    private val timeYearData = MutableLiveData<List<TimeLocationItem>>()
    private val localityData = MutableLiveData<List<TimeLocationItem>>()
    private val timeLocationMoreData = MutableLiveData<List<TimeLocationItem>>()

    /**
     * These getters return the MutableLiveData itself, so callers can write values as well as
     * observe them.
     */
    fun getTimeLineData() = timeLineData
    fun getAlbumData() = albumData
    fun getRecyclerBinData() = mediaListData
    fun getLocalityDataList() = localityData

    fun getClickSearchResultLiveData() = clickSearchResultItem
    fun getSearchResultLiveData() = searchResultList
    fun getSearchResultAllLiveData() = searchResultAllItem


    fun getClickTimeLocationLiveData() = clickTimeLocationItem
    fun getTimeLocationMoreLiveData() = timeLocationMoreData
    fun getTimeYearLiveData() = timeYearData


    /**
     * viewModelScope runs on the main dispatcher, so assigning value directly after the suspending
     * lookup is allowed; the same holds for every post in this class.
     */
    fun getClickTimeLocationItem(timeLocationItem: TimeLocationItem) {
        viewModelScope.launch {
            clickTimeLocationItem.value = dataManager.getTimeLocationDetail(timeLocationItem)
        }
    }

    fun getSearchResultAllItem(searchText: String) {
        viewModelScope.launch {
            searchResultAllItem.value = dataManager.getSearchResultAllItem(searchText)
        }
    }

    fun getClickSearchResultItem(item: SearchResultItem) {
        viewModelScope.launch {
            clickSearchResultItem.value = dataManager.getSearchResultDetail(item)
        }
    }

    /**
     * Type 0 selects year data and any other value selects locality data; both post to
     * timeLocationMoreData, not to timeYearData or localityData.
     */
    fun getTimeLocationMoreData(type: Int) {
        viewModelScope.launch {
            val result = (if (type == 0) dataManager.provideTimeYearData() else dataManager.provideLocalityData())
            timeLocationMoreData.value = result
        }
    }

    fun getTimeYearData() {
        viewModelScope.launch {
            timeYearData.value = dataManager.provideTimeYearData()
        }
    }


    fun getLocalityData() {
        viewModelScope.launch {
            localityData.value = dataManager.provideLocalityData()
        }
    }

    /**
     * Get the collected media data
     */
    fun getFavoriteData(mediaType: Int = 0, stepLength: Int = 0, spanCount: Int) {
        // Returning here means no coroutine starts and mediaListData keeps its previous value, so
        // the screen shows stale data rather than an empty list.
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            val list = dataManager.provideFavoriteData(mediaType)
            // The ArrayList copy typed as MediaObject is what gets counted and split, while the
            // loaded list is kept unchanged as mediaList in both posts.
            val mediaList = ArrayList<MediaObject>(list)
            val mediaData = MediaData<MediaObject>(result = mediaList, mediaList = list)
            // The first post shows the flat list at once; for example 3 images and 2 videos give
            // imageCount 3 and videoCount 2.
            countMediaTypes(mediaList, mediaData)
            mediaListData.value = mediaData
            // An empty list skips the split, so observers get a single post with both counts at
            // zero.
            if (mediaList.isNotEmpty()) {
                val result = GroupSplitter.split(mediaList, stepLength, spanCount)
                // mediaList stays the unsplit loaded list, and only result carries the split
                // result. The counts are taken again from the split list instead of being copied
                // from the first pass.
                val mData = MediaData<MediaObject>(result = result, mediaList = list)
                countMediaTypes(result, mData)
                mediaListData.value = mData
            }
        }
    }

    /**
     * Same two-post pattern as getFavoriteData, reading the recycle-bin source and posting to the
     * same mediaListData.
     */
    fun getRecyclerBinList(mediaType: Int = 0, stepLength: Int = 0, spanCount: Int) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            val list: List<MediaItem> = dataManager.provideRecycleBinData(mediaType)
            val mediaList = ArrayList<MediaObject>(list)
            val mediaData = MediaData<MediaObject>(result = mediaList, mediaList = list)
            countMediaTypes(mediaList, mediaData)
            mediaListData.value = mediaData
            if (mediaList.isNotEmpty()) {
                val result = GroupSplitter.split(mediaList, stepLength, spanCount)
                val mData = MediaData<MediaObject>(result = result, mediaList = list)
                countMediaTypes(result, mData)
                mediaListData.value = mData
            }
        }
    }

    /**
     * Same two-post pattern for private media; unlike the other loaders, mediaType and stepLength
     * have no defaults here.
     */
    fun getPrivateData(mediaType: Int, stepLength: Int, spanCount: Int) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            val list = dataManager.providePrivateData(mediaType)
            val mediaList = ArrayList<MediaObject>(list)
            val mediaData = MediaData<MediaObject>(result = mediaList, mediaList = list)
            countMediaTypes(mediaList, mediaData)
            mediaListData.value = mediaData
            if (mediaList.isNotEmpty()) {
                val result = GroupSplitter.split(mediaList, stepLength, spanCount)
                val mData = MediaData<MediaObject>(result = result, mediaList = list)
                countMediaTypes(result, mData)
                mediaListData.value = mData
            }
        }
    }

    /**
     * Get album data
     */
    fun refreshOtherAlbum(mode: Int, sortManager: ItemSpacing?) {
        // The second argument is always 0 here, and sortManager is passed on even when null.
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            val albumList = dataManager.provideAlbumData(mode, 0, sortManager)
            val alData = AlbumData(albumList = albumList)
            countAlbumItems(albumList, alData)
            albumData.value = alData
        }
    }

    /**
     * Adds to albumData's existing counts rather than resetting them, so it expects a freshly
     * built AlbumData. imageCount goes up once for each selected album, not for each image.
     */
    protected fun countAlbumItems(list: List<AlbumItem>, albumData: AlbumData) {
        for (index in list.indices) {
            val imageItem = list[index]
            if (imageItem.isSelected) {
                albumData.imageCount++
            }
            // Later matches overwrite earlier ones, so specialAlbumIndex ends as the last matching
            // index; albumType values [1, 7, 3, 16] give 3. With no match the field keeps whatever
            // AlbumData sets it to.
            if ((imageItem.albumType == 16) || (imageItem.albumType == 7)) {
                albumData.specialAlbumIndex = index
            }
        }
    }

    /**
     * Get photo data within the album
     */
    fun getAlbumChildrenList(albumItem: AlbumItem, stepLength: Int, spanCount: Int) {
        // Same two-post pattern for the items of one album, posted to mediaListData.
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            val albumChildrenList = dataManager.provideAlbumDetailData(albumItem)
            val mediaList = ArrayList<MediaObject>(albumChildrenList)
            val mediaData = MediaData<MediaObject>(result = mediaList, mediaList = albumChildrenList)
            countMediaTypes(mediaList, mediaData)
            mediaListData.value = mediaData
            if (mediaList.isNotEmpty()) {
                val result = GroupSplitter.split(mediaList, stepLength, spanCount)
                val mData = MediaData<MediaObject>(result = result, mediaList = albumChildrenList)
                countMediaTypes(result, mData)
                mediaListData.value = mData
            }
        }
    }

    fun getAlbumDetailList(
        albums: List<AlbumItem>,
        albumDetailCallback: AlbumDetailCallback,
        orderNum: Int
    ) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            // flatMap loads each album in turn, one after another inside the coroutine, and joins
            // the results in the order of albums; an empty albums list still reaches the callback
            // with an empty list.
            val albumDetails = albums.flatMap { dataManager.provideAlbumDetailData(it) }
            // orderNum is passed through unchanged so the caller can tell which request this
            // answer belongs to.
            albumDetailCallback.onAlbumDetailLoaded(albumDetails, orderNum)
        }
    }

    /**
     * Get timeline data
     */
    fun refreshTimeLine(
        timeLineType: Int = 2,
        containHeader: Boolean = false,
        showHeaderSearch: Boolean = true
    ) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            val mediaList = ArrayList<MediaObject>()
            // Unlike the list loaders, this posts only once and never splits the list.
            val result = dataManager.provideTimeLineData(timeLineType, 0)
            mediaList.addAll(result)
            val mediaData = MediaData<MediaObject>(result = mediaList)
            // Counting runs before the header is inserted, so the header never counts toward
            // imageCount or videoCount.
            countMediaTypes(mediaList, mediaData)
            if (containHeader && mediaList.isNotEmpty()) {
                val timeHeaderItem =
                    TimeHeaderItem(mediaData.imageCount, mediaData.result, showHeaderSearch)
                // The header takes the first item's dateTaken, which is why the list must be
                // non-empty before it is built.
                timeHeaderItem.dateTaken = mediaList[0].dateTaken
                // mediaData.result is this same mediaList object, so inserting at index 0 also
                // puts the header first in the posted result; 10 loaded items become 11 entries.
                mediaList.add(0, timeHeaderItem)
            }
            timeLineData.value = mediaData
        }
    }

    fun refreshTimeLineWithNativeAd(timeLineType: Int, containHeader: Boolean, showHeaderSearch: Boolean, stepLength: Int, spanCount: Int) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            val mediaList = ArrayList<MediaObject>()
            val result = dataManager.provideTimeLineData(timeLineType, 0)
            mediaList.addAll(result)
            val mediaData = MediaData<MediaObject>(result = mediaList)
            countMediaTypes(mediaList, mediaData)
            if (containHeader && mediaList.isNotEmpty()) {
                val timeHeaderItem = TimeHeaderItem(mediaData.imageCount, mediaData.result, showHeaderSearch)
                timeHeaderItem.dateTaken = mediaList[0].dateTaken
                mediaList.add(0, timeHeaderItem)
            }
            if (mediaList.isNotEmpty()) {
                // The split input already contains the header, so the header is grouped along with
                // the media, while the counts stay those of the unsplit list.
                mediaData.result = GroupSplitter.split(mediaList, stepLength, spanCount)
            }
            timeLineData.value = mediaData
        }
    }

    /**
     * Runs even while changes are pending, because it has no hasPendingChanges guard.
     */
    fun addLabel(item: MediaItem, label: String) {
        viewModelScope.launch {
            dataManager.addLabel(item, label)
        }
    }

    /**
     * Passes the items to dataManager.notifyItemsInserted and posts nothing; it has no
     * hasPendingChanges guard.
     */
    fun prefetchMedia(mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            dataManager.notifyItemsInserted(mediaItems)
        }
    }

    /**
     * While changes are pending the search is dropped, and searchResultList keeps the previous
     * results.
     */
    fun search(searchText: String) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            searchResultList.value = dataManager.provideSearchData(searchText)
        }
    }

    fun addMediaClickTimes(mediaItem: MediaItem) {
        viewModelScope.launch {
            dataManager.addMediaClickTimes(mediaItem)
        }
    }

    /**
     * The listener default is read from the inherited progressListener when the call is made;
     * callers may pass null or another listener.
     */
    fun renameAlbumAfterAndroidR(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        listener: ProgressListener? = progressListener
    ) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            dataManager.move2NewAlbum(newAlbumName, mediaItems, listener)
        }
    }

    fun restoreFromPrivateAlbum(
        mediaItems: MutableList<MediaItem>,
        callback: ItemChangeCallback,
        progressListener: ProgressListener? = this.progressListener
    ) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            // The callback fires only after the restore call returns, and it receives the list
            // that call produced.
            val allList = dataManager.restoreFromPrivateAlbum(mediaItems, progressListener)
            callback.onItemsRestored(allList)
        }
    }

    /**
     * Delete media
     */
    fun dropMedia(
        mUpdatedMediaItems: MutableList<MediaItem>,
        listener: ProgressListener? = progressListener
    ) {
        // Nothing is posted here; progress reaches the caller only through the listener.
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            dataManager.deleteMediaForever(mUpdatedMediaItems, listener)
        }
    }

    /**
     * Collect data
     */
    fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        isAddFavorite: Boolean,
        listener: ProgressListener? = progressListener
    ) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            dataManager.add2Favorite(mUpdatedMediaItems, isAddFavorite, listener)
        }
    }

    fun restoreFromRecyclerBin(
        mUpdatedMediaItems: MutableList<MediaItem>,
        listener: ProgressListener? = progressListener
    ) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            dataManager.recoverMediaFromTrash(mUpdatedMediaItems, listener)
        }
    }

    fun move2Private(
        mediaItems: List<MediaItem>,
        itemChangeCallback: ItemChangeCallback,
        listener: ProgressListener? = progressListener
    ) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            // The list returned by move2PrivateAlbum goes to onItemsChanged once the move
            // finishes.
            val detailList = dataManager.move2PrivateAlbum(mediaItems, listener)
            itemChangeCallback.onItemsChanged(detailList)
        }
    }

    fun moveMediaToTrash(
        mUpdatedMediaItems: MutableList<MediaItem>,
        listener: ProgressListener? = progressListener
    ) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            dataManager.moveMediaToTrash(mUpdatedMediaItems, listener)
        }
    }

    /**
     * Move the photo to the private album
     */
    fun confirmMoveMediaToPrivate(mediaItems: MutableList<MediaItem>) {
        // Blocked while changes are pending, in which case neither the confirmation nor the cache
        // removal runs.
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            // The memory-cache removal is launched only after confirmMoveMediaToPrivate returns, and it runs as
            // its own coroutine.
            dataManager.confirmMoveMediaToPrivate(mediaItems).also { removeFromMemoryCache(mediaItems) }
        }
    }

    /**
     * Mark media as trashed
     */
    fun markMediaTrashed(mediaItems: MutableList<MediaItem>) {
        // Unlike moveMediaToTrash, this has no hasPendingChanges guard and no listener.
        viewModelScope.launch {
            dataManager.markMediaTrashed(mediaItems)
        }
    }

    /**
     * Delete the media and add the media to the memory cache
     */
    fun removeAndAddItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        // Removal and addition go to dataManager together in one replaceItems call, with no
        // pending-change guard.
        viewModelScope.launch {
            dataManager.replaceItems(removeItems, addItems)
        }
    }

    /**
     * Add the media to the memory cache
     */
    fun addToMemory(mediaList: MutableList<MediaItem>) {
        viewModelScope.launch {
            dataManager.notifyItemsChanged(mediaList)
        }
    }

    /**
     * Also launched from confirmMoveMediaToPrivate, where it runs as a separate coroutine.
     */
    fun removeFromMemoryCache(mediaList: MutableList<MediaItem>) {
        viewModelScope.launch {
            dataManager.notifyItemsDeleted(mediaList)
        }
    }

    /**
     * Rename the album
     */
    fun renameAlbum(
        albumItem: AlbumItem,
        newAlbumName: String,
        listener: ProgressListener? = progressListener
    ) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            dataManager.renameAlbum(albumItem, newAlbumName, listener)
        }
    }

    /**
     * Move media to the album
     */
    fun move2Album(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        itemChangeListener: ItemChangeCallback
    ) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            // Uses the inherited progressListener rather than taking one as a parameter, and the
            // result must hold at least two entries, read as the pair given to onItemsMoved.
            val itemPairs = dataManager.move2ExistAlbum(target, mediaItems, progressListener)
            itemChangeListener.onItemsMoved(itemPairs[0], itemPairs[1])

        }
    }

    /**
     * Copy media to the album
     */
    fun copy2Album(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>
    ) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            dataManager.copy2ExistAlbum(target, mediaItems, progressListener)
        }
    }

    /**
     * View full screen display timeline
     */
    fun viewTimeLineDetailList(
        clickItem: MediaItem?,
        mediaType: Int = 0,
        inSelect: Boolean
    ) {
        if (dataManager.hasPendingChanges()) return
        viewModelScope.launch {
            // inSelect chooses which DetailDataHolder fields receive the index and the list, so
            // the select-mode and normal viewers stay separate.
            val allList = dataManager.provideSortedTimeLineData(mediaType)
            // binarySearch needs allList sorted by MediaItem.defaultComparator(). A negative result means
            // no match. Then no index is posted, but the list below is still posted.
            clickItem?.let { mediaObject ->
                val index = Collections.binarySearch(
                    allList,
                    mediaObject,
                    MediaItem.defaultComparator()
                )
                if (index >= 0) {
                    // The index is posted before the list, so an observer of the list can already
                    // read the matching position.
                    if (inSelect) DetailDataHolder.selectModePosition.value = index
                    else DetailDataHolder.selectedIndex.value = index
                }
            }
            // The list is posted even when clickItem is null or not found.
            if (inSelect) DetailDataHolder.selectModeItems.value = allList
            else DetailDataHolder.mediaItems.value = allList
        }
    }

    /**
     * Overwrites both counts instead of adding to them, and skips entries that are neither
     * ImageItem nor VideoItem, such as headers; [image, header, video, image] gives 2 and 1.
     */
    private fun countMediaTypes(list: List<MediaObject>, mediaData: MediaData<*>) {
        var imageCount = 0
        var videoCount = 0
        for (item in list) {
            if (item is ImageItem) {
                imageCount++
            } else if (item is VideoItem) {
                videoCount++
            }
        }
        mediaData.imageCount = imageCount
        mediaData.videoCount = videoCount
    }
}
