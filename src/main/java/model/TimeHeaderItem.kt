package model

import com.fenvaro.photos.gallery.data.bean.MediaObject

/** The full-width row above the timeline: the photo count, the list it counts, the search entry. */
class TimeHeaderItem(val imageCount: Int, val mediaList: List<MediaObject>, val showSearch: Boolean) : MediaObject()
