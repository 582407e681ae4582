package com.fenvaro.photos.gallery.data.bean

/**
 * VideoItem that also carries an optional featured path, unset by default.
 */
class FeaturedVideoItem : VideoItem {
    var featuredPath: String? = null

    constructor(itemType: Int) : super(itemType)
    constructor(other: VideoItem) : super(other)

}
