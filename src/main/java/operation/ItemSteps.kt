package operation

import app.gallery.dao.MediaDao
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/** Writes an item's changed row back to cgallery-db. */
internal fun MediaDao.updateItem(item: MediaItem) {
    when (item) {
        is ImageItem -> updateImage(item)
        is VideoItem -> updateVideo(item)
    }
}

/** Adds an item's row to cgallery-db, replacing a row of the same id. */
internal fun MediaDao.insertItem(item: MediaItem) {
    when (item) {
        is ImageItem -> insertImageItem(item)
        is VideoItem -> insertVideo2(item)
    }
}

/** Takes an item's row out of cgallery-db. */
internal fun MediaDao.deleteItem(item: MediaItem) {
    when (item) {
        is ImageItem -> deleteImage(item)
        is VideoItem -> deleteVideo(item)
    }
}

/** Runs action on each item, reporting progress; returns the items it succeeded on. */
internal fun handleEach(items: List<MediaItem>, progress: ProgressListener?, action: (MediaItem) -> Boolean): MutableList<MediaItem> {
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
