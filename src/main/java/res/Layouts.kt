package res

/** Layouts the promotion dialogs inflate through this holder. */
object Layouts {
    @JvmField val exitDialog = R.layout.promotion_exit_dialog
    @JvmField val rateDialog = R.layout.promotion_rate_dialog
}
