package grouping

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import items.AdItem

/**
 * Lays ad cells into a media grid: one after every stepLength rows of spanCount media items.
 * A stepLength or spanCount under 1 leaves the list as it is.
 */
object GroupSplitter {
    fun split(list: List<MediaObject>, stepLength: Int, spanCount: Int): List<MediaObject> {
        if (stepLength < 1 || spanCount < 1) return ArrayList(list)
        val result = ArrayList<MediaObject>(list.size + list.size / (stepLength * spanCount))
        var mediaCount = 0
        var adIndex = 0
        for (item in list) {
            result.add(item)
            if (item is MediaItem && ++mediaCount % (stepLength * spanCount) == 0) {
                result.add(AdItem(adIndex++))
            }
        }
        return result
    }
}
