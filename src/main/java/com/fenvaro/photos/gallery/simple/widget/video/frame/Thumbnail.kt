/*
 * Identifies one video frame by file path and timestamp, with a fixed 200 by 200 size.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

class Thumbnail(
    val mPath: String,
    val position: Long
) {
    val width = 200
    val height = 200
}
