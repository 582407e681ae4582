package callback

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Told the items as they stand after a move into or out of the private album or another album. */
interface ItemChangeCallback {
    fun onItemsChanged(items: List<MediaItem>)

    fun onItemsRestored(items: List<MediaItem>)

    fun onItemsMoved(removedItems: List<MediaItem>, addedItems: List<MediaItem>)
}
