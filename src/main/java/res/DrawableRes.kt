package res

/** Drawables the gallery's views set through this holder. */
object DrawableRes {
    val ic_screen_flip = R.drawable.ic_screen_flip
}
