package com.fenvaro.photos.gallery.data.bean

/**
 * A place or a year the gallery's place search groups items under.
 */
class TimeLocationItem
