package ui

import android.content.res.Resources

/** Size of the screen in pixels, from the system display metrics. */
object ScreenMetrics {
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
