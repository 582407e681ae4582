/*
 * Records where the app's media and hidden folders sit on disk. The three public folders are read
 * once when the object loads; the camera, screenshots, private and recycle-bin paths stay null
 * until initPaths runs and are set only for directories that exist by then. initPaths picks a
 * dot-prefixed folder name, puts the private and recycle-bin folders in app storage or under a
 * .nomedia folder according to isScopedStorage, creates them, then looks for the screenshot and
 * camera folders. Later calls can set these paths again but never clear them.
 */
package app.util

import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File
import app.storage.RootProvider

object StoragePaths {
    private const val logTag = "CommonUtils"
    val picturesDir: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
    val dcimDir: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
    val moviesDir: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString()
    var cameraDir: String? = null
        private set
    var privateDir: String? = null
        private set
    var recycleBinDir: String? = null
        private set
    var screenshotsDir: String? = null
        private set

    @Suppress("DEPRECATION")
    fun initPaths(context: Context, rootProvider: RootProvider?) {
        // The local dcimDir declared next shadows the property and holds the external storage
        // root.
        var encryptedDirName: String?

        val dcimDir = Environment.getExternalStorageDirectory()

        // Directory name from the root provider, if any
        encryptedDirName = rootProvider?.getRoot()
        if (encryptedDirName == "") {
            encryptedDirName = null
        }

        // Fall back to the package name
        if (encryptedDirName == null) {
            encryptedDirName = context.packageName
        }

        // An empty or missing name has already fallen back to the package name; a missing dot is
        // added, so "vault" becomes ".vault" and, with scoped storage, the private folder is
        // <filesDir>/.vault/private.
        if (!encryptedDirName.startsWith(".")) {
            encryptedDirName = ".$encryptedDirName"
        }

        // From API 30 the folders sit in the app's own storage. Before that they sit under a
        // .nomedia folder in external storage.
        val privateDirStr = if (isScopedStorage()) {
            "${context.filesDir}/$encryptedDirName/private"
        } else {
            "$dcimDir/$encryptedDirName/.nomedia/private"
        }

        val recycleBinDirStr = if (isScopedStorage()) {
            "${context.filesDir}/$encryptedDirName/recycleBin"
        } else {
            "$dcimDir/$encryptedDirName/.nomedia/recycleBin"
        }

        val privateDirFile = File(privateDirStr)
        val recycleBinDirFile = File(recycleBinDirStr)
        // A failed mkdirs is only logged; the exists checks below then leave the matching path
        // unset.
        if (!privateDirFile.exists() && !privateDirFile.mkdirs()) {
            Logger.logDebug(logTag, "mkdirs failed")
        }

        if (!recycleBinDirFile.exists() && !recycleBinDirFile.mkdirs()) {
            Logger.logDebug(logTag, "mkdirs failed")
        }

        if (privateDirFile.exists()) {
            privateDir = privateDirFile.absolutePath
        }

        if (recycleBinDirFile.exists()) {
            recycleBinDir = recycleBinDirFile.absolutePath
        }

        // dcimDir here is the local storage root, not the property, so this checks
        // <root>/DCIM/Screenshots.
        File(dcimDir, "/DCIM/Screenshots").also {
            if (it.exists()) {
                screenshotsDir = it.absolutePath
            }
        }

        File(dcimDir, "/DCIM/Camera").also {
            if (it.exists()) {
                cameraDir = it.absolutePath
            }
        }
    }

    fun isScopedStorage(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }
}
