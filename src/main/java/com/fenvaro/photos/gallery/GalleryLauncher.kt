package com.fenvaro.photos.gallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.fenvaro.photos.gallery.detail.LibCameraDetailActivity

/** The gallery's two doors from the camera: its camera roll viewer, and the gallery home. */
object GalleryLauncher {

    /** Opens the camera roll viewer on uri, among the items of albumPath (the camera's folder). */
    @JvmStatic
    fun open(activity: Activity, uri: Uri, albumPath: String, fullScreen: Boolean) {
        val intent = Intent(activity, LibCameraDetailActivity::class.java)
            .setData(uri)
            .putExtra("key-album-path", albumPath)
            .putExtra("key-full-screen", fullScreen)
        activity.startActivity(intent)
    }

    /** Opens the gallery home, GalleryActivity. */
    @JvmStatic
    fun launch(activity: Activity, fullScreen: Boolean) {
        activity.startActivity(Intent(activity, GalleryActivity::class.java)
            .putExtra("key-full-screen", fullScreen))
    }
}
