package com.fenvaro.photos.gallery.data.bean

/**
 * A timeline group's header: its title (the day, month or year its items were taken) and how
 * many items follow it; it carries the newest item's date.
 */
class TimeLineItem(val title: String, val count: Int) : MediaObject()
