/*
 * Holds the string resource ids of the gallery's built-in album names, taken from
 * com.android.camera.R; pages pass them to setText, as ChildPinFactory does with PRIVATE.
 */
package com.fenvaro.photos.gallery.data

import com.android.camera.R

/**
 * The names of the gallery's own albums.
 */
object GalleryStrings {
    val RECENT = R.string.gallery_recent
    val FAVORITES = R.string.gallery_favorites
    val BOOKMARKS = R.string.gallery_bookmarks
    val TRASH = R.string.gallery_trash
    val SCREENSHOTS = R.string.gallery_screenshots
    val CAMERA = R.string.gallery_camera
    val VIDEOS = R.string.gallery_videos
    val PEOPLE = R.string.gallery_people
    val PRIVATE = R.string.gallery_private
    val INTERNAL_STORAGE = R.string.gallery_internal_storage
    val NULL_NAME = R.string.gallery_null_name
}
