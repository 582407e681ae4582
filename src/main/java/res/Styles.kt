package res

/** Styles the promotion dialogs take through this holder. */
object Styles {
    @JvmField val promotionDialog = R.style.PromotionDialog
}
