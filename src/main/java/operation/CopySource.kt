package operation

import android.content.ContentResolver
import android.provider.MediaStore
import app.gallery.dao.MediaDao
import app.util.StoragePaths
import com.fenvaro.photos.gallery.data.MediaDataSource
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File

/**
 * Copies items into an album's folder (an existing album's, or a new one under Pictures): each
 * copy is a new MediaStore row and a new row in cgallery-db, and the data source hears of them.
 * An item not copied is reported to progress as a failure, after its count.
 */
class CopySource(private val dao: MediaDao, private val contentResolver: ContentResolver, private val dataSource: MediaDataSource) {

    fun copyToExistAlbum(items: List<MediaItem>, album: AlbumItem, progress: ProgressListener?) {
        album.folderPath?.let { copyInto(items, File(it), progress) } ?: progress?.onComplete()
    }

    fun copyToNewAlbum(items: List<MediaItem>, albumName: String, progress: ProgressListener?) {
        copyInto(items, File(StoragePaths.picturesDir, albumName), progress)
    }

    private fun copyInto(items: List<MediaItem>, folder: File, progress: ProgressListener?) {
        val copies = ArrayList<MediaItem>()
        items.forEachIndexed { index, item ->
            val copy = placeInFolder(item, folder, contentResolver, dao, false)?.also { copies.add(it) }
            progress?.onProgress(index + 1)
            if (copy == null) {
                progress?.onFailure(index + 1)
            }
        }
        dataSource.notifyItemsInserted(copies)
        progress?.onComplete()
    }
}

/**
 * Copies (or, with [move], moves) the item's file into [folder], registers it with MediaStore as
 * a new row and stores the new item in cgallery-db; a moved item's old row goes from both. Returns
 * the new item, or null when the file could not be placed. A name already taken is not overwritten.
 */
internal fun placeInFolder(item: MediaItem, folder: File, resolver: ContentResolver, dao: MediaDao, move: Boolean): MediaItem? {
    val source = item.path?.let { File(it) } ?: return null
    val target = File(folder, source.name)
    if (target.exists() || (!folder.exists() && !folder.mkdirs())) {
        return null
    }
    val placed = if (move) source.renameTo(target) else runCatching { source.copyTo(target) }.isSuccess
    if (!placed) {
        return null
    }
    val values = item.toContentValues()
    values.remove(MediaStore.MediaColumns._ID)
    values.remove(MediaStore.MediaColumns.BUCKET_ID)
    values.remove(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
    values.put(MediaStore.MediaColumns.DATA, target.absolutePath)
    val uri = resolver.insert(item.collectionUri, values) ?: run {
        if (move) target.renameTo(source) else target.delete()
        return null
    }
    if (move) {
        resolver.delete(item.itemUri, null, null)
        dao.deleteItem(item)
    }
    val result = item.copy()
    result.id = uri.lastPathSegment!!.toInt()
    result.path = target.absolutePath
    result.bucketId = folder.absolutePath.lowercase().hashCode()
    result.bucketDisplayName = folder.name
    dao.insertItem(result)
    return result
}
