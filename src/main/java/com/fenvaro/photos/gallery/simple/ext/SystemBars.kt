package com.fenvaro.photos.gallery.simple.ext

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

private const val HIDDEN_BARS = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

/** No billing here: nothing marks the app paid, so the banner is never hidden for it. */
fun Context.shouldHideBanner(): Boolean = false

/** Hides or shows the status and navigation bars of the fragment's activity. */
fun Fragment.setSystemBarsHidden(hidden: Boolean) {
    val decor = activity?.window?.decorView ?: return
    decor.systemUiVisibility = if (hidden) decor.systemUiVisibility or HIDDEN_BARS
    else decor.systemUiVisibility and HIDDEN_BARS.inv()
}

/** Brings the bars back (visible) or hides them, e.g. after returning from another screen. */
fun Fragment.updateSystemBars(visible: Boolean) = setSystemBarsHidden(!visible)


/**
 * Lays the content out behind the bars when immersive or full screen, and hides them in full
 * screen. displayMode masks the flags already set (Int.MAX_VALUE keeps them all).
 */
fun Activity.setupSystemBars(isImmersive: Boolean, displayMode: Int, fullScreen: Boolean) {
    val decor = window.decorView
    var flags = decor.systemUiVisibility and displayMode
    if (isImmersive || fullScreen) {
        flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
    if (fullScreen) flags = flags or HIDDEN_BARS
    decor.systemUiVisibility = flags
}

/** Lays the content out behind the bars when immersive, as a viewer opened over a list does. */
fun Activity.setImmersiveMode(immersive: Boolean) = setupSystemBars(immersive, Int.MAX_VALUE, false)

/** Dark status bar icons over a light theme, light ones over a dark theme. */
fun Activity.setupSystemBars(isDarkTheme: Boolean) {
    val decor = window.decorView
    decor.systemUiVisibility = if (isDarkTheme) decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    else decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
}

/** Whether the app is paid for: the same answer as shouldHideBanner, never here. */
fun Context.isPro(): Boolean = shouldHideBanner()
