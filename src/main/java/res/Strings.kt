package res

/** Strings the promotion dialogs show through this holder. */
object Strings {
    @JvmField val rateFeedback = R.string.promotion_rate_feedback
    @JvmField val rateThanks = R.string.promotion_rate_thanks
}
