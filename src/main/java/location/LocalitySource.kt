package location

import app.gallery.dao.MediaDao
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem

/**
 * The gallery's places: visible items with a decoded address, grouped by locality, the place
 * with the newest item first.
 */
class LocalitySource(private val dao: MediaDao) {

    fun loadLocalities(): List<TimeLocationItem> {
        return locatedItems().groupBy { it.locality }
            .map { (locality, items) -> TimeLocationItem(1, locality).apply { fill(items) } }
    }

    /** The place's items, newest first. */
    fun loadDetail(item: TimeLocationItem): TimeLocationItem {
        item.fill(locatedItems().filter { it.locality == item.title })
        return item
    }

    private fun locatedItems(): List<MediaItem> {
        val items = ArrayList<MediaItem>()
        items.addAll(dao.locatedImages)
        items.addAll(dao.visibleLocatedVideos)
        return items.filter { !it.locality.isNullOrEmpty() }.sortedWith(MediaItem.defaultComparator())
    }
}
