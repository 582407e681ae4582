/*
 * Base for grouped media objects that carry an optional cover item alongside the inherited date,
 * size and duration. The copy constructor shares the cover object rather than copying it. In the
 * parcel layout, a presence flag comes before dateTaken, before size and before the cover, while
 * duration is written without a flag.
 */
package com.fenvaro.photos.gallery.data.bean

import android.os.Parcel
import android.os.Parcelable

abstract class GroupItem : MediaObject, Parcelable, Cloneable {
    var cover: MediaItem? = null

    constructor(cover: MediaItem) : super() {
        this.cover = cover
    }

    constructor() : super()

    constructor(other: GroupItem) : this() {
        this.dateTaken = other.dateTaken
        this.size = other.size
        this.duration = other.duration
        this.cover = other.cover
    }

    /**
     * A flag above zero means the next value follows. With a zero flag, the field keeps its
     * default and nothing is read for it.
     */
    constructor(parcel: Parcel) : this() {
        if (parcel.readInt() > 0) {
            dateTaken = parcel.readLong()
        }
        if (parcel.readInt() > 0) {
            size = parcel.readLong()
        }
        duration = parcel.readLong()
        if (parcel.readInt() > 0) {
            cover = parcel.readParcelable(MediaItem::class.java.classLoader)
        }
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        dateTaken.also {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }
        size.also {
            parcel.writeInt(1)
            parcel.writeLong(it)
        }
        parcel.writeLong(duration)
        parcel.writeInt(if (cover == null) 0 else 1)
        cover?.let { parcel.writeParcelable(it, flags) }
    }
}
