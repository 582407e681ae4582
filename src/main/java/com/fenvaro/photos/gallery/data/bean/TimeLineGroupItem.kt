package com.fenvaro.photos.gallery.data.bean

/** The header row of one date group in the timeline grid: its label and how many items it holds. */
class TimeLineGroupItem(var label: String?, var mediaCount: Int) : MediaObject()
