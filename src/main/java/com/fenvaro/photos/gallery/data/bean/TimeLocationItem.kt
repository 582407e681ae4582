package com.fenvaro.photos.gallery.data.bean

/**
 * A place or a year the gallery's place search groups items under: type 0 is a year, 1 a place.
 * The list shows its title, count and cover; its detail holds its items, newest first.
 */
class TimeLocationItem(val type: Int, val title: String?) {
    var count = 0
    var imageCount = 0
    var videoCount = 0
    var cover: MediaItem? = null
    var mediaItems: List<MediaItem> = emptyList()

    /** Takes the items (newest first) as this group's content. */
    fun fill(items: List<MediaItem>) {
        mediaItems = items
        count = items.size
        imageCount = items.count { it is ImageItem }
        videoCount = count - imageCount
        cover = items.firstOrNull()
    }
}
