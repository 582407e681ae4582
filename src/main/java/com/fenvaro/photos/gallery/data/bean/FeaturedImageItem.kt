package com.fenvaro.photos.gallery.data.bean

/**
 * ImageItem that also carries an optional featured path, unset by default.
 */
class FeaturedImageItem : ImageItem {
    var featuredPath: String? = null

    constructor(itemType: Int) : super(itemType)

    constructor(other: ImageItem) : super(other)

}
