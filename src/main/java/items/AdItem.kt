package items

import com.fenvaro.photos.gallery.data.bean.MediaObject

/** An ad cell of the media grid; index tells the cells apart. */
class AdItem(val index: Int) : MediaObject()
