package res

/** Layouts the gallery's and the editor's views inflate through this holder. */
object LayoutRes {
    val gallery_detail_bottom_control_bar = R.layout.gallery_detail_bottom_control_bar
    /** SearchFragment's bar over its pages; SearchFragment2's result page is R.layout.fragment_search. */
    val fragment_search = R.layout.fragment_search_bar
    val time_location_item = R.layout.time_location_item
    val common_photos_gallery_city_grid_item = R.layout.common_photos_gallery_city_grid_item
    val common_photos_gallery_time_grid_item = R.layout.common_photos_gallery_time_grid_item
    const val activityZoomImage = R.layout.activity_zoom_image
}
