package res

/** Strings the gallery's views read through this holder. */
object R_string {
    val common_photos_gallery_photos_and_videos_count = R.string.common_photos_gallery_photos_and_videos_count
}
