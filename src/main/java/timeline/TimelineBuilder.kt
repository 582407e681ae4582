package timeline

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem

/**
 * The timeline: the items, newest first, each group led by its TimeLineGroupItem header. The group
 * is MediaObject.formatDate's type: 0 a year, 1 a month, any other value a day.
 */
class TimelineBuilder(private val mediaItems: List<MediaItem>) {

    fun build(timeLineGroup: Int): List<MediaObject> {
        val result = ArrayList<MediaObject>()
        mediaItems.sortedWith(MediaItem.defaultComparator())
            .groupBy { it.formatDate(timeLineGroup) }
            .forEach { (title, items) ->
                result.add(TimeLineGroupItem(title, items.size).apply { dateTaken = items[0].dateTaken })
                result.addAll(items)
            }
        return result
    }
}
