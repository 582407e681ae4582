package res

/** Colours the promotion dialogs read through this holder. */
object Colors {
    @JvmField val navigationBar = R.color.promotion_navigation_bar
    @JvmField val adHeadline = R.color.promotion_ad_headline
    @JvmField val adBody = R.color.promotion_ad_body
}
