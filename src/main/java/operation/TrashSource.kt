package operation

import android.content.ContentResolver
import android.content.ContentValues
import android.os.Bundle
import android.provider.MediaStore
import app.gallery.dao.MediaDao
import app.util.StoragePaths
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File

/**
 * The recycle bin. Under scoped storage an item is trashed in MediaStore (IS_TRASHED); before
 * it, its file moves into StoragePaths.recycleBinDir and its MediaStore row goes. Either way its
 * row in cgallery-db is marked recycled with the time, which the bin's window is counted from.
 * Each call returns the items it handled; progress counts them.
 */
class TrashSource(private val dao: MediaDao, private val contentResolver: ContentResolver) {

    fun moveToTrash(items: List<MediaItem>, progress: ProgressListener?): List<MediaItem> {
        val now = System.currentTimeMillis()
        return handleEach(items, progress) { item ->
            val moved = if (StoragePaths.isScopedStorage()) {
                setTrashed(item, true)
            } else {
                val path = item.path
                val binDir = StoragePaths.recycleBinDir
                val target = if (path != null && binDir != null) freeBinFile(File(binDir, File(path).name)) else null
                (target != null && File(path!!).renameTo(target)).also {
                    if (it) {
                        item.recycleBinPath = target!!.absolutePath
                        contentResolver.delete(item.itemUri, null, null)
                    }
                }
            }
            if (moved) {
                item.isRecycled = true
                item.recycledDate = now
                dao.updateItem(item)
            }
            moved
        }
    }

    fun recover(items: List<MediaItem>, progress: ProgressListener?): List<MediaItem> {
        return handleEach(items, progress) { item ->
            val restored = if (StoragePaths.isScopedStorage()) {
                setTrashed(item, false)
            } else {
                val binPath = item.recycleBinPath
                val path = item.path
                (binPath != null && path != null && File(binPath).renameTo(File(path))).also {
                    if (it) {
                        contentResolver.insert(item.collectionUri, item.toContentValues())
                    }
                }
            }
            if (restored) {
                item.isRecycled = false
                item.recycledDate = 0
                item.recycleBinPath = null
                dao.updateItem(item)
            }
            restored
        }
    }

    fun deleteForever(items: List<MediaItem>, progress: ProgressListener?, resolver: ContentResolver): List<MediaItem> {
        val deleted = handleEach(items, progress) { item ->
            if (StoragePaths.isScopedStorage()) {
                // Once the user allowed the delete request the system has deleted it: delete finds
                // no row, and the photo counts as deleted when MediaStore no longer has it.
                resolver.delete(item.itemUri, null, null) > 0 || !inMediaStore(item, resolver)
            } else {
                val binPath = item.recycleBinPath
                binPath == null || !File(binPath).exists() || File(binPath).delete()
            }
        }
        dao.deleteImages(deleted.filterIsInstance<ImageItem>())
        dao.deleteVideos(deleted.filterIsInstance<VideoItem>())
        return deleted
    }

    /** Whether MediaStore still has the item's row, trashed or not (true when it cannot tell). */
    private fun inMediaStore(item: MediaItem, resolver: ContentResolver): Boolean {
        val args = Bundle()
        args.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_INCLUDE)
        return resolver.query(item.itemUri, arrayOf(MediaStore.MediaColumns._ID), args, null)?.use { it.count > 0 } ?: true
    }

    /** The given bin file, or a numbered sibling of it when a file of that name is already there. */
    private fun freeBinFile(first: File): File {
        var file = first
        var n = 1
        while (file.exists()) file = File(first.parentFile, "${n++}_${first.name}")
        return file
    }

    private fun setTrashed(item: MediaItem, trashed: Boolean): Boolean {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.IS_TRASHED, if (trashed) 1 else 0)
        return contentResolver.update(item.itemUri, values, null, null) > 0
    }
}
