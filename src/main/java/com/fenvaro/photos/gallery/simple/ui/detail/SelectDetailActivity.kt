package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import com.fenvaro.photos.gallery.simple.ext.setImmersiveMode
import photo.detail.DetailActivity
import photo.detail.DetailFragment
import photo.detail.DetailFragment2
import app.purchase.PurchaseManager
import gallery.R

class SelectDetailActivity : DetailActivity() {
    override fun isImmersiveMode(): Boolean = true

    override fun createDetailFragment(bundle: Bundle?): DetailFragment {
        // The count is read from the intent's extras, so no extras or no key both give 9.
        val maxSelectionCount =
            bundle?.getInt("args-max-select-count", 9) ?: 9
        return DetailFragment2.newInstance(maxSelectionCount)
    }

    override fun setFullScreen2(isFullScreen: Boolean) {
        setTheme(if (isFullScreen) R.style.SelectDetailTheme_FullScreen else R.style.SelectDetailTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored activity skips this, so the detail fragment is shown here only on a fresh
        // start.
        if (null == savedInstanceState) {
            showDetailFragment()
        }

        // isImmersive is always true in this activity.
        setImmersiveMode(isImmersiveMode())

        // A fresh start stores the default orientation; a restored activity reuses the saved one
        setOrientationMode(
            if (null == savedInstanceState) {
                PurchaseManager.getInstance(this).orientationMode()
                    .also { PurchaseManager.getInstance(this).setScreenOrientation(it) }
            } else {
                PurchaseManager.getInstance(this).getScreenOrientation()
            }
        )
    }
}
