package com.fenvaro.photos.gallery.simple.ext

import android.content.Context
import android.content.res.Configuration

/** True while the configuration is landscape. */
fun Context.isLandscape(): Boolean =
    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
