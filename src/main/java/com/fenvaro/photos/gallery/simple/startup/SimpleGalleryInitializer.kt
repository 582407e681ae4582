/*
 * Runs at app startup through AndroidX App Startup, initializing the GalleryKit singleton with the
 * application context only when ActivityChecker.isAvailable(context) returns true, and returns
 * that singleton in either case.
 */
package com.fenvaro.photos.gallery.simple.startup

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import config.ActivityChecker
import simplegallery.GalleryKit

class SimpleGalleryInitializer : Initializer<GalleryKit> {
    override fun create(context: Context): GalleryKit {
        if (ActivityChecker.isAvailable(context)) {
            GalleryKit.getInstance().initialize(context.applicationContext as Application)
        }
        return GalleryKit.getInstance()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = ArrayList()
}
