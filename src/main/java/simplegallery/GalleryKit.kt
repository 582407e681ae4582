package simplegallery

import android.app.Application
import app.util.StoragePaths

/**
 * The gallery's start-up: lays out the private album and recycle bin folders once per application.
 */
class GalleryKit private constructor() {
    var application: Application? = null
        private set

    fun initialize(app: Application) {
        if (application === app) return
        application = app
        StoragePaths.initPaths(app, null)
    }

    companion object {
        private val instance = GalleryKit()

        @JvmStatic
        fun getInstance(): GalleryKit = instance
    }
}
