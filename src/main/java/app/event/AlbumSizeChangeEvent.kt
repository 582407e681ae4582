package app.event

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** One item entered (type 0) or left (type 1) a grid's selection. */
class AlbumSizeChangeEvent(val type: Int, val mediaItem: MediaItem)
