package operation

import android.content.ContentResolver
import app.gallery.dao.MediaDao
import app.util.StoragePaths
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File

/**
 * The private album: an item's file moves into StoragePaths.privateDir and its MediaStore row
 * goes; its row in cgallery-db is marked private with the file's new place. Restoring moves the
 * file back to its path and gives MediaStore its row again, whose id the item and its row in
 * cgallery-db take; when MediaStore takes no row, the file goes back to the private folder and the
 * item stays private. Each call returns the items it handled.
 */
class PrivateSource(private val dao: MediaDao, private val contentResolver: ContentResolver) {

    fun moveToPrivate(items: List<MediaItem>, progress: ProgressListener?): MutableList<MediaItem> {
        val dir = StoragePaths.privateDir
        return handleEach(items, progress) { item ->
            val path = item.path
            val target = if (path != null && dir != null) File(dir, File(path).name) else null
            (target != null && !target.exists() && File(path!!).renameTo(target)).also {
                if (it) {
                    contentResolver.delete(item.itemUri, null, null)
                    item.isPrivate = true
                    item.privatePath = target!!.absolutePath
                    dao.updateItem(item)
                }
            }
        }
    }

    fun restore(items: List<MediaItem>, progress: ProgressListener?): MutableList<MediaItem> {
        return handleEach(items, progress) { item ->
            val privatePath = item.privatePath
            val path = item.path
            (privatePath != null && path != null && File(privatePath).renameTo(File(path))).also {
                if (it) {
                    val uri = contentResolver.insert(item.collectionUri, item.toContentValues())
                    if (uri == null) {
                        File(path!!).renameTo(File(privatePath!!))
                        return@handleEach false
                    }
                    dao.deleteItem(item)
                    item.id = uri.lastPathSegment!!.toInt()
                    item.isPrivate = false
                    item.privatePath = null
                    dao.insertItem(item)
                }
            }
        }
    }

    /** Restores every private item; true when none is left behind. */
    fun restoreAll(progress: ProgressListener?): Boolean {
        val items = ArrayList<MediaItem>()
        items.addAll(dao.privateImages)
        items.addAll(dao.privateVideos)
        return restore(items, progress).size == items.size
    }
}
