package sync

import app.gallery.dao.MediaDao
import com.fenvaro.photos.gallery.data.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File

/**
 * Follows the private album's files: a private item whose file is gone leaves cgallery-db, and
 * the data source hears of it.
 */
class AlbumMediaSource(private val dao: MediaDao, private val dataSource: MediaDataSource) {

    /** Blocking. */
    fun sync() {
        val lostImages = dao.privateImages.filter { !exists(it) }
        val lostVideos = dao.privateVideos.filter { !exists(it) }
        dao.deleteImages(lostImages)
        dao.deleteVideos(lostVideos)
        if (lostImages.isNotEmpty() || lostVideos.isNotEmpty()) {
            dataSource.notifyItemsDeleted(lostImages + lostVideos)
        }
    }

    private fun exists(item: MediaItem): Boolean = item.privatePath?.let { File(it).exists() } ?: false
}
