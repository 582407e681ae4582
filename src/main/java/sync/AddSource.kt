package sync

import app.gallery.dao.MediaDao
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Loads the gallery's images for its memory cache: the visible rows of cgallery-db, newest first.
 */
class AddSource(private val dao: MediaDao) {
    fun load(): MutableList<ImageItem> {
        return dao.visibleImages.sortedWith(MediaItem.defaultComparator()).toMutableList()
    }
}
