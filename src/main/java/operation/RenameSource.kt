package operation

import android.content.ContentResolver
import android.content.ContentValues
import android.provider.MediaStore
import app.gallery.dao.MediaDao
import app.util.StoragePaths
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import files.FileNameUtils
import java.io.File

/**
 * Renames an item's file: under scoped storage MediaStore renames it from the new display name;
 * before it, the file is renamed here and MediaStore told its new path. The renamed item (a copy,
 * same id) replaces the old in cgallery-db; null when the rename fails.
 */
class RenameSource(private val dao: MediaDao, private val contentResolver: ContentResolver) {

    fun rename(item: MediaItem, newName: String, newPath: String): MediaItem? {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
        values.put(MediaStore.MediaColumns.TITLE, FileNameUtils.getTitle(newPath))
        val renamed = if (StoragePaths.isScopedStorage()) {
            contentResolver.update(item.itemUri, values, null, null) > 0
        } else {
            val path = item.path
            (path != null && File(path).renameTo(File(newPath))).also {
                if (it) {
                    values.put(MediaStore.MediaColumns.DATA, newPath)
                    contentResolver.update(item.itemUri, values, null, null)
                }
            }
        }
        if (!renamed) {
            return null
        }
        val result = item.copy()
        result.path = newPath
        result.displayName = newName
        result.title = FileNameUtils.getTitle(newPath)
        when (result) {
            is ImageItem -> dao.updateImage(result)
            is VideoItem -> dao.updateVideo(result)
        }
        return result
    }
}
