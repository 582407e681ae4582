package sync

import app.gallery.dao.MediaDao
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * Loads the gallery's videos for its memory cache: the visible rows of cgallery-db, newest first.
 */
class BookmarkSource(private val dao: MediaDao) {
    fun load(): MutableList<VideoItem> {
        return dao.visibleVideos.sortedWith(MediaItem.defaultComparator()).toMutableList()
    }
}
