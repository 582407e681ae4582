package com.fenvaro.photos.gallery.data.bean

import androidx.room.Entity

/**
 * ImageItem that also carries an optional featured year, unset by default.
 */
@Entity(tableName = "FeaturedImageItem", ignoredColumns = ["duration", "dayText", "timeText", "dateText", "dateTimeText", "date"])
class FeaturedImageItem : ImageItem {
    var featuredYear: String? = null

    constructor(itemType: Int) : super(itemType)

    constructor(other: ImageItem) : super(other)

}
