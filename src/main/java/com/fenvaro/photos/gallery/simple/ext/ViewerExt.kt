package com.fenvaro.photos.gallery.simple.ext

import android.app.Activity
import android.provider.Settings
import android.view.ContextThemeWrapper
import androidx.fragment.app.Fragment

/** The system's auto-rotate setting: 1 when the screen follows the sensor, 0 when it is locked. */
fun Activity.getAccelerometerRotation(): Int =
    Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)

/** Whether the viewer offers the details of a photo; always, as nothing turns it off. */
fun Fragment.isImageInfoEnabled(): Boolean = true

/** Whether the viewer offers the details of a video; always, as nothing turns it off. */
fun Fragment.isVideoInfoEnabled(): Boolean = true

/** The activity's context under its own theme, for popups that take the screen's look. */
fun Activity.toThemeWrapper(): ContextThemeWrapper = ContextThemeWrapper(this, theme)
