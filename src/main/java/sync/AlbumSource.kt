package sync

import android.content.Context
import app.gallery.dao.MediaDao
import com.fenvaro.photos.gallery.data.MediaDataSource
import com.fenvaro.photos.gallery.data.MediaQueryHelper
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Brings cgallery-db in line with MediaStore: images and videos MediaStore gained are inserted,
 * visible ones it lost are deleted, and the data source hears of both. A row the gallery already
 * holds keeps its own state (favourite, private, recycle bin, place, label); private and recycled
 * rows are not in MediaStore's list and stay.
 */
class AlbumSource(private val context: Context, private val dao: MediaDao, private val dataSource: MediaDataSource) {

    /** Blocking; nothing changes when MediaStore cannot be read. */
    fun sync() {
        val resolver = context.contentResolver
        val images = MediaQueryHelper.queryImages(resolver)?.use { MediaQueryHelper.parseImages(it) } ?: return
        val videos = MediaQueryHelper.queryVideos(resolver)?.use { MediaQueryHelper.parseVideos(it) } ?: return

        val knownImages = ids(dao.visibleImages + dao.privateImages + dao.getRecycledImages(Long.MAX_VALUE))
        val newImages = images.filter { it.id !in knownImages }
        val storeImages = ids(images)
        val lostImages = dao.visibleImages.filter { it.id !in storeImages }

        val knownVideos = ids(dao.visibleVideos + dao.privateVideos + dao.getRecycledVideosBefore(Long.MAX_VALUE))
        val newVideos = videos.filter { it.id !in knownVideos }
        val storeVideos = ids(videos)
        val lostVideos = dao.visibleVideos.filter { it.id !in storeVideos }

        dao.insertImages(newImages)
        dao.insertVideos(newVideos)
        dao.deleteImages(lostImages)
        dao.deleteVideos(lostVideos)
        if (newImages.isNotEmpty() || newVideos.isNotEmpty()) {
            dataSource.notifyItemsInserted(newImages + newVideos)
        }
        if (lostImages.isNotEmpty() || lostVideos.isNotEmpty()) {
            dataSource.notifyItemsDeleted(lostImages + lostVideos)
        }
    }

    private fun ids(items: List<MediaItem>): Set<Int> = items.mapTo(HashSet()) { it.id }
}
