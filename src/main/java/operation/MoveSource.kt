package operation

import android.content.ContentResolver
import app.gallery.dao.MediaDao
import app.util.StoragePaths
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File

/**
 * Moves items into an album's folder (an existing album's, or a new one under Pictures). Returns
 * two lists, the items that left and the items that arrived, for the caller to replace in memory.
 */
class MoveSource(private val dao: MediaDao, private val contentResolver: ContentResolver) {

    fun moveToExistAlbum(items: List<MediaItem>, album: AlbumItem, progress: ProgressListener?): MutableList<MutableList<MediaItem>> {
        return moveInto(items, album.folderPath?.let { File(it) }, progress)
    }

    fun moveToNewAlbum(items: List<MediaItem>, albumName: String, progress: ProgressListener?): MutableList<MutableList<MediaItem>> {
        return moveInto(items, File(StoragePaths.picturesDir, albumName), progress)
    }

    private fun moveInto(items: List<MediaItem>, folder: File?, progress: ProgressListener?): MutableList<MutableList<MediaItem>> {
        val removed = ArrayList<MediaItem>()
        val added = ArrayList<MediaItem>()
        items.forEachIndexed { index, item ->
            val moved = folder?.let { placeInFolder(item, it, contentResolver, dao, true) }
            if (moved != null) {
                removed.add(item)
                added.add(moved)
            }
            progress?.onProgress(index + 1)
        }
        progress?.onComplete()
        return mutableListOf(removed, added)
    }
}
