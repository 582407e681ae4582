/*
 * Names the view ids for the gallery's screens: the slide setting row, the detail bottom bar's
 * buttons, screen flip, the search bar, and the time and location lists with their city items.
 * These properties have no @JvmField, so Java reads them through getters on IdRes.INSTANCE, while
 * Kotlin uses IdRes.name.
 */
package res

/** Ids the gallery's views look up through this holder. */
object IdRes {
    val cgallery_slide_setting_txt = R.id.cgallery_slide_setting_txt
    val cgallery_slide_setting_switch = R.id.cgallery_slide_setting_switch
    val bottom_control_favorite = R.id.bottom_control_favorite
    val bottom_control_favorite_icon = R.id.bottom_control_favorite_icon
    val bottom_control_recover = R.id.bottom_control_recover
    val bottom_control_decrypt = R.id.bottom_control_decrypt
    val screen_flip_layout = R.id.screen_flip_layout
    val screen_flip_icon = R.id.screen_flip_icon
    val edt_search = R.id.edt_search
    val btn_clear_search = R.id.btn_clear_search
    val btn_back = R.id.btn_back
    val search_content = R.id.search_content
    val fragment_container = R.id.fragment_container
    val time_more = R.id.time_more
    val location_more = R.id.location_more
    val tv_title_time_layout = R.id.tv_title_time_layout
    val tv_title_location_layout = R.id.tv_title_location_layout
    val time_recycler_view = R.id.time_recycler_view
    val location_recycler_view = R.id.location_recycler_view
    val city_item_thumbnail = R.id.city_item_thumbnail
    val city_item_title = R.id.city_item_title
    val city_item_count = R.id.city_item_count
}
