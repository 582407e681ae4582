/*
 * Collects the view ids for the promotion dialogs: the exit dialog's buttons and ad slots, the
 * banner and gift cards, and the rate dialog with its stars. @JvmField makes each property a
 * static field, so Java reads Ids.exitClose directly, with no getter.
 */
package res

/** Ids the promotion dialogs look up through this holder. */
object Ids {
    @JvmField val exitClose = R.id.exit_close
    @JvmField val exitTake = R.id.exit_take
    @JvmField val exitCancel = R.id.exit_cancel
    @JvmField val exitConfirm = R.id.exit_confirm
    @JvmField val bottomAdContainer = R.id.bottom_ad_container
    @JvmField val adContainer = R.id.ad_container
    @JvmField val adBackground = R.id.ad_background
    @JvmField val adHeadline = R.id.ad_headline
    @JvmField val adBody = R.id.ad_body
    @JvmField val bannerLayout = R.id.banner_layout
    @JvmField val bannerIcon = R.id.banner_icon
    @JvmField val bannerImage = R.id.banner_image
    @JvmField val bannerTitle = R.id.banner_title
    @JvmField val bannerDescription = R.id.banner_description
    @JvmField val bannerDownload = R.id.banner_download
    @JvmField val giftLayout = R.id.gift_layout
    @JvmField val giftTitle = R.id.gift_title
    @JvmField val giftDescription = R.id.gift_description
    @JvmField val giftIcon = R.id.gift_icon
    @JvmField val giftImage = R.id.gift_image
    @JvmField val giftDownload = R.id.gift_download
    @JvmField val rateClose = R.id.rate_close
    @JvmField val rateContent = R.id.rate_content
    @JvmField val rateButton = R.id.rate_button
    @JvmField val rateExit = R.id.rate_exit
    @JvmField val starGroup = R.id.star_group
    @JvmField val ratingGroup = R.id.rating_group
    @JvmField val starAnimation = R.id.star_animation
    /**
     * star1 to star5 are five separate ids, and StarValues holds the matching marks 1 to 5.
     * Neither holder offers an array, so code that maps a star to its mark must name both.
     */
    @JvmField val star1 = R.id.star1
    @JvmField val star2 = R.id.star2
    @JvmField val star3 = R.id.star3
    @JvmField val star4 = R.id.star4
    @JvmField val star5 = R.id.star5
}
