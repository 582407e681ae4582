package sync

import android.content.Context
import app.gallery.dao.MediaDao
import com.fenvaro.photos.gallery.data.MediaDataSource
import com.fenvaro.photos.gallery.data.MediaQueryHelper
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Brings cgallery-db in line with MediaStore: images and videos MediaStore gained are inserted,
 * visible ones it lost are deleted, known ones whose file MediaStore now lists under another path,
 * name, date or size are updated, and the data source hears of each. A row the gallery already
 * holds keeps its own state (favourite, private, recycle bin, place, label); private and recycled
 * rows are not in MediaStore's list and stay.
 */
class AlbumSource(private val context: Context, private val dao: MediaDao, private val dataSource: MediaDataSource) {

    /** Blocking; nothing changes when MediaStore cannot be read. */
    fun sync() {
        val resolver = context.contentResolver
        val images = MediaQueryHelper.queryImages(resolver)?.use { MediaQueryHelper.parseImages(it) } ?: return
        val videos = MediaQueryHelper.queryVideos(resolver)?.use { MediaQueryHelper.parseVideos(it) } ?: return

        val knownImages = (dao.visibleImages + dao.privateImages + dao.getRecycledImages(Long.MAX_VALUE)).associateBy { it.id }
        val newImages = images.filter { it.id !in knownImages }
        val storeImages = ids(images)
        val lostImages = dao.visibleImages.filter { it.id !in storeImages }
        val (oldImages, changedImages) = changed(knownImages, images)

        val knownVideos = (dao.visibleVideos + dao.privateVideos + dao.getRecycledVideosBefore(Long.MAX_VALUE)).associateBy { it.id }
        val newVideos = videos.filter { it.id !in knownVideos }
        val storeVideos = ids(videos)
        val lostVideos = dao.visibleVideos.filter { it.id !in storeVideos }
        val (oldVideos, changedVideos) = changed(knownVideos, videos)

        dao.insertImages(newImages)
        dao.insertVideos(newVideos)
        dao.deleteImages(lostImages)
        dao.deleteVideos(lostVideos)
        dao.updateImages(changedImages)
        dao.updateVideos(changedVideos)
        if (newImages.isNotEmpty() || newVideos.isNotEmpty()) {
            dataSource.notifyItemsInserted(newImages + newVideos)
        }
        if (lostImages.isNotEmpty() || lostVideos.isNotEmpty()) {
            dataSource.notifyItemsDeleted(lostImages + lostVideos)
        }
        if (oldImages.isNotEmpty() || oldVideos.isNotEmpty()) {
            val updated = (changedImages + changedVideos).filter { !it.isRecycled && !it.isPrivate }
            dataSource.replaceItems(oldImages + oldVideos, updated)
        }
    }

    private fun ids(items: List<MediaItem>): Set<Int> = items.mapTo(HashSet()) { it.id }

    /**
     * The known rows whose MediaStore values (path, name, date, size) differ: as they were, and
     * brought in line with MediaStore, the gallery's own state kept.
     */
    private fun <T : MediaItem> changed(known: Map<Int, T>, store: List<T>): Pair<List<MediaItem>, List<T>> {
        val old = ArrayList<MediaItem>()
        val updated = ArrayList<T>()
        for (item in store) {
            val row = known[item.id] ?: continue
            if (row.path == item.path && row.displayName == item.displayName &&
                row.dateTaken == item.dateTaken && row.dateModified == item.dateModified && row.size == item.size
            ) {
                continue
            }
            old.add(row.copy())
            row.path = item.path
            row.displayName = item.displayName
            row.title = item.title
            row.bucketId = item.bucketId
            row.bucketDisplayName = item.bucketDisplayName
            row.dateTaken = item.dateTaken
            row.dateModified = item.dateModified
            row.size = item.size
            updated.add(row)
        }
        return Pair(old, updated)
    }
}
