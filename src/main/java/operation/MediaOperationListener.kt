package operation

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Told the outcome of a viewer's move, rename or removal once the repository has done it. */
interface MediaOperationListener {
    /** The items as they were (oldList) and as they stand in the target album (newList). */
    fun onMoved(oldList: MutableList<MediaItem>, newList: MutableList<MediaItem>) {}

    fun onRenamed(newItem: MediaItem) {}

    /** The items left this screen's list, e.g. moved into the private album. */
    fun onRemoved(mediaList: MutableList<MediaItem>) {}

    /** The items moved out of the private album, back to their place. */
    fun onItemsRestored(mediaList: MutableList<MediaItem>) {}
}
