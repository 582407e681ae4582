/*
 * Base activity that handles orientation, full-screen window flags and permission results for its
 * subclasses. On Android 8.0, onCreate resets a translucent or floating activity's orientation to
 * unspecified through reflection before the base setup runs, and setOrientationMode does nothing
 * on that version. onStart works out the full-screen flag again from the current orientation and
 * the fullScreen field, which comes from the launching intent or from setFullScreen. Results for
 * request codes 18, 19 and 20 end either in viewModel.syncData or in a PermissionUtils dialog.
 */
package com.fenvaro.photos.gallery.simple.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.fenvaro.photos.gallery.simple.data.GalleryRepository
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import photo.detail.DetailActivity
import util.DisplayUtils
import com.android.camera.Permissions
import com.android.camera.util.PermissionUtils
import java.util.ArrayList

/**
Basisaktivität: Ausrichtung, Vollbild und Ergebnisse der Berechtigungsanfragen
 */
open class BaseActivity : AppCompatActivity() {
    private val viewModel: BaseViewModel by viewModels()

    private var currentOrientation = Configuration.ORIENTATION_PORTRAIT
    private var fullScreen = false
/**Liest mActivityInfo per Reflexion aus und setzt die Ausrichtung auf SCREEN_ORIENTATION_UNSPECIFIED.*/
    @SuppressLint("DiscouragedPrivateApi")
    private fun unlockOrientation() {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo = field[this] as ActivityInfo
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Caches the current configuration orientation in currentOrientation and returns it.
     */
    private fun updateOrientation(): Int {
        currentOrientation = resources.configuration.orientation
        return currentOrientation
    }

    @SuppressLint("PrivateApi")
    private fun isTranslucent(): Boolean {
        var isTranslucent = false

        try {
            // Reads the internal Window styleable index array so the theme's window attributes can
            // be resolved.
            val windowField = Class.forName("com.android.internal.R\$styleable")
                    .getField("Window")
            val styleableObj = windowField[null]
            val windowStyle: TypedArray = obtainStyledAttributes(styleableObj as IntArray)
            val isTranslucentOrFloating = ActivityInfo::class.java
                    .getMethod("isTranslucentOrFloating", TypedArray::class.java)
            isTranslucentOrFloating.isAccessible = true

            val result = try {
                isTranslucentOrFloating.invoke(null, windowStyle)
            } finally {
                windowStyle.recycle()
            }
            isTranslucent = result as Boolean

            isTranslucentOrFloating.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isTranslucent
    }

    fun setOrientationMode(mode: Int) {
        // On API 26 the requested orientation is never changed here.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return
        }

        requestedOrientation = when (mode) {
            0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            1 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            2 -> ActivityInfo.SCREEN_ORIENTATION_USER
            else -> requestedOrientation
        }
    }

    /**
     * Returns whatever PermissionUtils.requestPermissionsIfNeeded reports for this activity.
     */
    protected fun isSystemFeatureEnabled(): Boolean {
        val activity = this
        return PermissionUtils.requestPermissionsIfNeeded(activity)
    }

    protected fun isFullScreen() = fullScreen

    /**
     * Only stores the value; the window flags follow it at the next onStart.
     */
    protected fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            20 -> {
                // For request code 20, data is synced only when the permission check returns true.
                if (isSystemFeatureEnabled()) {
                    viewModel.syncData()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the orientation is already cleared when the base class
        // setup runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            unlockOrientation()
        }
        super.onCreate(savedInstanceState)
        // GalleryRepository is only touched when storage permissions are already held.
        if (PermissionUtils.hasPermissions(this, Permissions.getStorage())) {
            GalleryRepository.getInstance(this.applicationContext)
        }
        val extras = intent?.extras
        if (extras != null) {
            // A missing "key-full-screen" extra reads as false; with no extras at all the field
            // keeps its previous value.
            fullScreen = extras.getBoolean("key-full-screen")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            18 -> {
                val permissionGrant = ArrayList<String>()
                val permissionReject = ArrayList<String>()
                // Only denied entries are sorted: those where a rationale should be shown go into
                // permissionGrant, the others into permissionReject.
                for (i in grantResults.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])
                        if (shouldShowRationale) {
                            permissionGrant.add(permissions[i])
                        } else {
                            permissionReject.add(permissions[i])
                        }
                    }
                }
                // permissionReject wins: if one permission falls in each list, only the dialog
                // that opens app settings is shown.
                if (permissionReject.size > 0) {
                    val activity = this
                    PermissionUtils.showPermissionDialog(activity) {
                        PermissionUtils.openAppSettings(this)
                    }
                } else if (permissionGrant.size > 0) {
                    val activity = this
                    PermissionUtils.showPermissionDialog(activity) {
                        // The dialog action asks for the permissions again through
                        // isSystemFeatureEnabled.
                        this.isSystemFeatureEnabled()
                    }
                } else if (PermissionUtils.hasPermissions(this, Permissions.getStorage())) {
                    viewModel.syncData()
                }
            }

            // Request code 19 syncs without checking the grant results.
            19 -> {
                viewModel.syncData()
            }
        }

    }

    override fun onStart() {
        super.onStart()

        val orientation = updateOrientation()
        // Landscape turns full screen on and any other orientation turns it off, before the
        // fullScreen field is applied.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        if (fullScreen) {
            // fullScreen overrides the orientation rule; for example, portrait clears the flag and
            // this line adds it back.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // DetailActivity is left unpadded; other activities push their content below the
            // status bar by its height.
            if (this !is DetailActivity) {
                val statusBarHeight = DisplayUtils.getStatusBarHeight(this)
                window?.decorView?.setPadding(0, statusBarHeight, 0, 0)
            }
        }

    }
}
