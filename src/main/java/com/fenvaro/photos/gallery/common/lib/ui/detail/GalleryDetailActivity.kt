/*
 * Hosts the detail screen and supplies PrivateMediaDetailFragment as its content. It keeps the PIN
 * and the screen orientation in PurchaseManager and decides immersive mode from DataConfig.type. A
 * successful activity result carrying a URI is passed to DetailViewModel to look up the matching
 * media item.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import com.fenvaro.photos.gallery.common.lib.viewmodel.DetailViewModel
import com.fenvaro.photos.gallery.data.DataConfig
import photo.detail.DetailActivity
import photo.detail.DetailFragment
import app.purchase.PurchaseManager
import privacy.DetailHost
import resources.R

class GalleryDetailActivity : DetailActivity(), DetailHost {
    private val viewModel: DetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would duplicate it.
        if (savedInstanceState == null) {
            showDetailFragment()
        }
        val orientationMode =
            if (savedInstanceState == null) {
                PurchaseManager.getInstance(this).orientationMode().also {
                    PurchaseManager.getInstance(this).setScreenOrientation(it)
                }
            } else {
                PurchaseManager.getInstance(this).getScreenOrientation()
            }
        setOrientationMode(orientationMode)
    }

    override fun getPinCode(): String? {
        return PurchaseManager.getInstance(this).getPinCode()
    }

    override fun setPinCode(pinCode: String?) {
        // A null PIN is ignored, so a stored PIN is never cleared through this path.
        pinCode?.let {
            PurchaseManager.getInstance(this).setPinCode(pinCode)
        }
    }

    override fun createDetailFragment(args: Bundle?): DetailFragment {
        return PrivateMediaDetailFragment.newInstance(args)
    }

    override fun isImmersive(): Boolean {
        // DataConfig.type 2, 4 and 5 force immersive mode. Any other value defers to the base
        // class.
        return when (DataConfig.type) {
            2, 4, 5 -> true
            else -> super.isImmersive()
        }
    }

    override fun isImmersiveMode(): Boolean {
        return isImmersive()
    }

    override fun setFullScreen2(isFullScreen: Boolean) {
        setTheme(if (isFullScreen) R.style.AppBaseTheme_Detail else R.style.ImmersiveBaseTheme)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted; only the result code and the presence of a URI are
        // checked.
        if (Activity.RESULT_OK == resultCode && data != null) {
            val dataUri: Uri? = data.data
            dataUri?.let {
                viewModel.getMediaItemByUri(it)
            }
        }
    }
}
