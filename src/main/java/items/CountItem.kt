package items

import com.fenvaro.photos.gallery.data.bean.MediaObject

/** A full-width row of the media grid showing two counts (for example photos and videos). */
class CountItem(val firstCount: Int, val secondCount: Int) : MediaObject()
