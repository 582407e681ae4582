/*
 * Carries one load's media results with their image and video counts, all mutable with empty
 * defaults.
 */
package app.media

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject

data class MediaData<T : MediaObject>(
    var imageCount: Int = 0,
    var videoCount: Int = 0,
    var result: List<T> = ArrayList(),
    var mediaList: List<MediaItem> = ArrayList(),
)
