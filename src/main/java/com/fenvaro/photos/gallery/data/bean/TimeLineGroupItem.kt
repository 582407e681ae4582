package com.fenvaro.photos.gallery.data.bean

/**
 * The header row of one date group in the timeline grid: its label (the day, month or year its
 * items were taken) and how many items follow it; it carries the newest item's date.
 */
class TimeLineGroupItem(var label: String?, var mediaCount: Int) : MediaObject() {
    fun getChildCount(): Int = mediaCount
}
