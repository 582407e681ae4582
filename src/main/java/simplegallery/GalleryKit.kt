package simplegallery

import android.app.Application
import app.util.StoragePaths

/**
 * The gallery's start-up: lays out the private album and recycle bin folders once per process.
 */
class GalleryKit private constructor() {
    var application: Application? = null
        private set

    fun initialize(app: Application) {
        if (application != null) return
        application = app
        StoragePaths.initPaths(app, null)
    }

    companion object {
        private val instance = GalleryKit()

        @JvmStatic
        fun getInstance(): GalleryKit = instance
    }
}
