/*
 * Hosts MediaDetailFragment, with a theme chosen by full-screen mode.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import photo.detail.DetailActivity

class LibMediaDetailActivity : DetailActivity() {

    override fun setFullScreen2(fullScreen: Boolean) {
        setTheme(if (fullScreen) R.style.LibMediaDetailTheme_FullScreen else R.style.LibMediaDetailTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shown only on first creation; after recreation the fragment is not added again here.
        if (savedInstanceState == null) {
            showDetailFragment()
        }
    }

    /**
     * Unlike the other hosts, this passes the given bundle to the fragment.
     */
    override fun createDetailFragment(bundle: Bundle?): MediaDetailFragment {
        return MediaDetailFragment.newInstance(bundle)
    }
}
