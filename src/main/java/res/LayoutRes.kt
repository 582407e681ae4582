package res

/** Layouts the gallery's and the editor's views inflate through this holder. */
object LayoutRes {
    val gallery_detail_bottom_control_bar = R.layout.gallery_detail_bottom_control_bar
    const val activityZoomImage = R.layout.activity_zoom_image
}
