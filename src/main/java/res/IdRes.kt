package res

/** Ids the gallery's views look up through this holder. */
object IdRes {
    val cgallery_slide_setting_txt = R.id.cgallery_slide_setting_txt
    val cgallery_slide_setting_switch = R.id.cgallery_slide_setting_switch
}
