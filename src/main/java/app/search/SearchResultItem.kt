package app.search

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * One result of the gallery's search: its type (0 a date, 1 a place, 2 a label), the text
 * that matched, and its items, newest first.
 */
class SearchResultItem(val type: Int, val title: String?) {
    var mediaItems: List<MediaItem> = emptyList()
    val count: Int
        get() = mediaItems.size
}
