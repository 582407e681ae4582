package res

/** Layouts the gallery's views inflate through this holder. */
object LayoutRes {
    val gallery_detail_bottom_control_bar = R.layout.gallery_detail_bottom_control_bar
}
