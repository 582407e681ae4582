/*
 * Base for media rows that carry a capture time, byte size and duration, and derive every display
 * string and the java.sql.Date from dateTaken on each read. Ordering goes by that date, equality
 * by the three numeric fields plus instance identity, and formatDate picks one of the derived
 * texts by an integer type.
 */
package com.fenvaro.photos.gallery.data.bean

import androidx.room.ColumnInfo
import app.util.DateUtils
import java.sql.Date

abstract class MediaObject : Comparable<MediaObject> {

    @ColumnInfo(name = "datetaken")
    var dateTaken: Long = 0

    @ColumnInfo(name = "_size")
    var size: Long = 0

    var duration: Long = 0

    /**
     * Each text getter recomputes from dateTaken on every read and overwrites the backing field,
     * so the "" default is never returned.
     */
    var dayText: String = ""
        get() {
            field = DateUtils.formatYear(dateTaken)
            return field
        }
        private set

    var timeText: String = ""
        get() {
            field = DateUtils.formatYearMonth(dateTaken)
            return field
        }
        private set

    var dateText: String = ""
        get() {
            field = DateUtils.formatMonthLabel(dateTaken)
            return field
        }
        private set

    var dateTimeText: String = ""
        get() {
            field = DateUtils.formatDate(dateTaken)
            return field
        }
        private set

    var date: Date? = null
        get() {
            field = Date(dateTaken)
            return field
        }
        private set

    /**
     * Compares the derived dates, so objects sort by dateTaken ascending; the date getter never
     * yields null.
     */
    override fun compareTo(other: MediaObject): Int {
        return date?.compareTo(other.date) ?: -1
    }

    /**
     * Type 0 yields the formatYear text, 1 the formatMonthLabel text, and any other value, e.g. 5
     * or -1, the formatDate text; timeText is not reachable here.
     */
    fun formatDate(type: Int): String {
        return when (type) {
            0 -> dayText
            1 -> dateText
            else -> dateTimeText
        }
    }

    /**
     * super.equals is the identity check of Any, so two distinct instances are never equal even
     * with matching fields, which agrees with the identity hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MediaObject) {
            return false
        }
        return dateTaken == other.dateTaken
                && size == other.size
                && duration == other.duration
                && super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    companion object {
        private const val TYPE_NAME = "MediaObject"

        @JvmStatic
        protected val typeNameLookup: String
            get() = TYPE_NAME
    }

}
