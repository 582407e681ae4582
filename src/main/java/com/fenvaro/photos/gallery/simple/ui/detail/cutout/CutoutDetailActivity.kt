/*
 * Hosts the cutout detail fragment, built from the intent's extras, inside the shared detail
 * activity. It picks the full-screen or normal cutout theme and forwards activity results to the
 * fragment.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.content.Intent
import android.os.Bundle
import photo.detail.DetailActivity
import photo.detail.DetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.DetailFragment as CutoutDetailFragment
import gallery.R

class CutoutDetailActivity : DetailActivity() {
    override fun createDetailFragment(bundle: Bundle?): DetailFragment {
        // The bundle holds the intent's extras.
        return CutoutDetailFragment.create(bundle)
    }

    override fun setFullScreen2(isFullScreen: Boolean) {
        setTheme(if (isFullScreen) R.style.CutoutDetailTheme_FullScreen else R.style.CutoutDetailTheme)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        detailFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shown only on a fresh start; after recreation the fragment manager restores it, so
        // adding it again would duplicate it.
        if (null == savedInstanceState) {
            showDetailFragment()
        }
    }
}
