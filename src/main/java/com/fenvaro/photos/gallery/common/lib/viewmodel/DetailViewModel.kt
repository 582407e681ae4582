/*
 * Forwards a detail screen's media actions to a shared gallery repository. Each public method
 * starts one coroutine in viewModelScope that calls a single repository operation. These
 * coroutines run on the main dispatcher and are cancelled when the ViewModel is cleared. Most
 * methods that change media first check dataSource.hasPendingChanges() and return at once when it
 * is true, so nothing runs and no callback fires. Results reach the caller through
 * MediaOperationListener callbacks, the onCopied lambda, or mediaItemLiveData.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import operation.MediaOperationListener
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import kotlinx.coroutines.launch

class DetailViewModel(application: Application) : AndroidViewModel(application) {

    private val dataSource = GalleryRepository.getInstance(application)

    /**
     * Only getMediaItemByUri writes this, so observers see the last lookup's result.
     */
    val mediaItemLiveData = MutableLiveData<MediaItem>()

    fun move2Private(
        mediaItems: List<MediaItem>, 
        itemChangeListener: MediaOperationListener
    ) {
        // While changes are pending, the caller gets no onRemoved call at all, not even an empty
        // one.
        if (dataSource.hasPendingChanges()) return
        viewModelScope.launch {
            // A null progress listener means no progress or failure is reported. The listener
            // below hears only about the returned items.
            val groupItems = dataSource.move2PrivateAlbum(mediaItems = mediaItems, onProgressUpdateListener = null)
            itemChangeListener.onRemoved(groupItems)
        }
    }

    fun restoreFromPrivateAlbum(
        mediaItems: MutableList<MediaItem>, 
        itemChangeListener: MediaOperationListener
    ) {
        // The same guard as move2Private, so a skipped restore also never reaches onItemsRestored.
        if (dataSource.hasPendingChanges()) return
        viewModelScope.launch {
            val groupItems = dataSource.restoreFromPrivateAlbum(mediaItems = mediaItems, onProgressUpdateListener = null)
            itemChangeListener.onItemsRestored(groupItems)
        }
    }

    /** onCopied runs once every item was copied. */
    fun copy2Album(target: AlbumItem, mediaItems: MutableList<MediaItem>, onCopied: () -> Unit) {
        if (dataSource.hasPendingChanges()) return
        viewModelScope.launch {
            // The listener's onFailure sets this flag. Any one failure code stops onCopied, while
            // onComplete changes nothing. The flag is read only after copy2ExistAlbum returns.
            var failed = false
            val listener = object : ProgressListener {
                override fun onFailure(code: Int) {
                    failed = true
                }

                override fun onComplete() = Unit
            }
            dataSource.copy2ExistAlbum(target = target, mediaItems = mediaItems, onProgressUpdateListener = listener)
            if (!failed) {
                onCopied()
            }
        }
    }

    fun move2Album(
        target: AlbumItem, 
        mediaItems: MutableList<MediaItem>, 
        itemChangeListener: MediaOperationListener
    ) {
        if (dataSource.hasPendingChanges()) return
        viewModelScope.launch {
            val groupItems = dataSource.move2ExistAlbum(target = target, mediaItems = mediaItems, onProgressUpdateListener = null)
            // This needs the repository result to hold at least two elements. Element 0 is passed
            // first and element 1 second to onMoved.
            itemChangeListener.onMoved(groupItems[0], groupItems[1])
        }
    }

    fun deleteMediaForever(mUpdatedMediaItems: List<MediaItem>) {
        if (dataSource.hasPendingChanges()) return
        viewModelScope.launch {
            dataSource.deleteMediaForever(mUpdatedMediaItems = mUpdatedMediaItems, onProgressUpdateListener = null)
        }
    }

    fun moveMediaToTrash(mUpdatedMediaItems: List<MediaItem>) {
        if (dataSource.hasPendingChanges()) return
        viewModelScope.launch {
            dataSource.moveMediaToTrash(mUpdatedMediaItems = mUpdatedMediaItems, onProgressUpdateListener = null)
        }
    }

    /**
     * There is no pending-changes check here, so this runs even when guarded actions are being
     * skipped. The same holds for addMediaClickTimes, addToMemory, restoreTrashedFeatureItems,
     * removeFromMemoryCache and removeAndAddItems.
     */
    fun markMediaTrashed(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            dataSource.markMediaTrashed(mediaList = mediaItems)
        }
    }

    fun confirmMoveMediaToPrivate(mediaItems: List<MediaItem>) {
        if (dataSource.hasPendingChanges()) return
        viewModelScope.launch {
            dataSource.confirmMoveMediaToPrivate(mediaItems = mediaItems)
            // Runs only after confirmMoveMediaToPrivate has returned. The cache removal then starts in its own
            // coroutine, so it is not awaited here.
            removeFromMemoryCache(mediaItems)
        }
    }

    /**
     * This is a fire-and-forget call: nothing is returned to the caller.
     */
    fun addMediaClickTimes(mediaItem: MediaItem) {
        viewModelScope.launch {
            dataSource.addMediaClickTimes(mediaItem = mediaItem)
        }
    }

    fun renameItem(
        item: MediaItem, 
        newName: String, 
        newPath: String, 
        itemChangeListener: MediaOperationListener
    ) {
        if (dataSource.hasPendingChanges()) return
        viewModelScope.launch {
            val newItem = dataSource.renameItem(item, newName, newPath)
            // When the repository returns null, onRenamed is not called, so the caller's item
            // stays as it was.
            newItem?.let { 
                itemChangeListener.onRenamed(it)
            }
        }
    }

    /**
     * This is the counterpart of removeFromMemoryCache: it tells the repository about items to
     * add.
     */
    fun addToMemory(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            dataSource.notifyItemsInserted(mediaList)
        }
    }


    fun getMediaItemByUri(
        uri: Uri,
    ) {
        // A skipped lookup leaves mediaItemLiveData at its previous value and emits nothing new.
        if (dataSource.hasPendingChanges()) return
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setting value directly (not
            // postValue) is valid here. A missing item still publishes whatever the
            // repository returns.
            mediaItemLiveData.value = dataSource.getMediaItemByUri(
                uri = uri
            )
        }
    }

    fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        isAddFavorite: Boolean,
        listener: ProgressListener? = null
    ) {
        // The optional listener is passed through as is. The default null gives no progress or
        // failure feedback.
        if (dataSource.hasPendingChanges()) return
        viewModelScope.launch {
            dataSource.add2Favorite(
                mUpdatedMediaItems = mUpdatedMediaItems,
                isAddFavorite = isAddFavorite,
                onProgressUpdateListener = listener
            )
        }
    }

    fun restoreTrashedFeatureItems(mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            dataSource.restoreTrashedFeatureItems(mediaItems = mediaItems)
        }
    }


    /**
     * This is launched in its own coroutine. Callers such as confirmMoveMediaToPrivate therefore
     * continue without waiting for the removal to finish.
     */
    fun removeFromMemoryCache(mediaList: List<MediaItem>) {
        viewModelScope.launch {
            dataSource.notifyItemsDeleted(mediaList)
        }
    }

    fun restoreFromRecyclerBin(mUpdatedMediaItems: List<MediaItem>) {
        // The repository's recoverMediaFromTrash does the actual restore. Like the other guarded
        // calls, it is dropped while changes are pending.
        if (dataSource.hasPendingChanges()) return
        viewModelScope.launch {
            dataSource.recoverMediaFromTrash(mUpdatedMediaItems = mUpdatedMediaItems, onProgressUpdateListener = null)
        }
    }

    /**
     * Removal and addition are handed to the repository as one replaceItems call, not as two
     * separate notifications.
     */
    fun removeAndAddItems(removeItems: List<MediaItem>, addItems: List<MediaItem>) {
        viewModelScope.launch {
            dataSource.replaceItems(
                removeItems = removeItems,
                addItems = addItems,
            )
        }
    }

}
