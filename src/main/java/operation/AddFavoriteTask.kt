/*
 * The run happens on the calling thread in two phases: a loop sets the flag in memory and sorts
 * items by type, then four batch updates and one change notice follow.
 */
package operation

import app.gallery.dao.MediaDao
import com.fenvaro.photos.gallery.data.MediaDataSource
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * Marks the items favourite (or not) in cgallery-db, with their featured rows, and hands them to
 * the data source as changed. Progress counts the items done.
 */
class AddFavoriteTask(
    private val dao: MediaDao,
    private val items: List<MediaItem>,
    private val favorite: Boolean,
    private val dataSource: MediaDataSource,
    private val progress: ProgressListener?
) {
    fun run() {
        val images = ArrayList<ImageItem>()
        val videos = ArrayList<VideoItem>()
        val featuredImages = ArrayList<FeaturedImageItem>()
        val featuredVideos = ArrayList<FeaturedVideoItem>()
        // Progress counts are reported before anything is written, so a count of n does not mean n
        // rows are saved.
        items.forEachIndexed { index, item ->
            item.isFavorite = favorite
            // An item that is neither kind still gets the flag and the change notice, but no row
            // is written for it.
            if (item is ImageItem) {
                images.add(item)
                // The featured row shares the item's id and is skipped when absent.
                dao.getFeaturedImageById(item.id)?.let { it.isFavorite = favorite; featuredImages.add(it) }
            } else if (item is VideoItem) {
                videos.add(item)
                dao.getFeaturedVideoById(item.id)?.let { it.isFavorite = favorite; featuredVideos.add(it) }
            }
            progress?.onProgress(index + 1)
        }
        // Each batch runs even when its list is empty.
        dao.updateImages(images)
        dao.updateVideos(videos)
        dao.updateFeaturedImages(featuredImages)
        dao.updateFeaturedVideos(featuredVideos)
        dataSource.notifyItemsChanged(items)
        progress?.onComplete()
    }
}
