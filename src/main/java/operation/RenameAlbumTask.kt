package operation

import android.content.ContentResolver
import app.gallery.dao.MediaDao
import com.fenvaro.photos.gallery.data.MediaDataSource
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File

/**
 * Renames an album: its items move into a folder of the new name beside the old one (new
 * MediaStore rows, new rows in cgallery-db), the data source replaces them in memory, and the old
 * folder goes once empty. Nothing moves when a folder of that name exists.
 */
class RenameAlbumTask(
    private val album: AlbumItem,
    private val newName: String,
    private val contentResolver: ContentResolver,
    private val dataSource: MediaDataSource,
    private val items: List<MediaItem>,
    private val dao: MediaDao,
    private val progress: ProgressListener?
) {

    fun run() {
        val oldFolder = album.folderPath?.let { File(it) }
        val newFolder = oldFolder?.parentFile?.let { File(it, newName) }
        if (oldFolder == null || newFolder == null || newFolder.exists()) {
            progress?.onFailure(0)
            return
        }
        val removed = ArrayList<MediaItem>()
        val added = ArrayList<MediaItem>()
        items.forEachIndexed { index, item ->
            placeInFolder(item, newFolder, contentResolver, dao, true)?.let {
                removed.add(item)
                added.add(it)
            }
            progress?.onProgress(index + 1)
        }
        oldFolder.delete()
        dataSource.replaceItems(removed, added)
        progress?.onComplete()
    }
}
