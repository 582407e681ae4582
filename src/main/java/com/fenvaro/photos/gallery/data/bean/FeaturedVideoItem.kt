package com.fenvaro.photos.gallery.data.bean

import androidx.room.Entity

/**
 * VideoItem that also carries an optional featured year, unset by default.
 */
@Entity(tableName = "FeaturedVideoItem", ignoredColumns = ["dayText", "timeText", "dateText", "dateTimeText", "date"])
class FeaturedVideoItem : VideoItem {
    var featuredYear: String? = null

    constructor(itemType: Int) : super(itemType)
    constructor(other: VideoItem) : super(other)

}
