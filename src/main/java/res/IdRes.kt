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
}
