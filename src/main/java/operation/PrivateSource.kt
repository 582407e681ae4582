package operation

import android.content.ContentResolver
import app.gallery.dao.MediaDao
import app.util.StoragePaths
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File

/**
 * The private album: an item's file moves into StoragePaths.privateDir and its MediaStore row
 * goes; its row in cgallery-db is marked private with the file's new place. Restoring moves the
 * file back to its path and gives MediaStore its row again. Each call returns the items it handled.
 */
class PrivateSource(private val dao: MediaDao, private val contentResolver: ContentResolver) {

    fun moveToPrivate(items: List<MediaItem>, progress: ProgressListener?): MutableList<MediaItem> {
        val dir = StoragePaths.privateDir
        return handle(items, progress) { item ->
            val path = item.path
            val target = if (path != null && dir != null) File(dir, File(path).name) else null
            (target != null && !target.exists() && File(path!!).renameTo(target)).also {
                if (it) {
                    contentResolver.delete(item.itemUri, null, null)
                    item.isPrivate = true
                    item.privatePath = target!!.absolutePath
                    update(item)
                }
            }
        }
    }

    fun restore(items: List<MediaItem>, progress: ProgressListener?): MutableList<MediaItem> {
        return handle(items, progress) { item ->
            val privatePath = item.privatePath
            val path = item.path
            (privatePath != null && path != null && File(privatePath).renameTo(File(path))).also {
                if (it) {
                    contentResolver.insert(item.collectionUri, item.toContentValues())
                    item.isPrivate = false
                    item.privatePath = null
                    update(item)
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

    private fun update(item: MediaItem) {
        when (item) {
            is ImageItem -> dao.updateImage(item)
            is VideoItem -> dao.updateVideo(item)
        }
    }

    private fun handle(items: List<MediaItem>, progress: ProgressListener?, action: (MediaItem) -> Boolean): MutableList<MediaItem> {
        val done = ArrayList<MediaItem>()
        items.forEachIndexed { index, item ->
            if (action(item)) {
                done.add(item)
            }
            progress?.onProgress(index + 1)
        }
        progress?.onComplete()
        return done
    }
}
