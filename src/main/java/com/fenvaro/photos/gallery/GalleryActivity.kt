package com.fenvaro.photos.gallery

import android.os.Bundle
import com.fenvaro.photos.gallery.home.HomeFragment
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import gallery.R

/**
 * The gallery home: HomeFragment in fragment_container, which album pages replace; main_container
 * around it takes the pages laid over the whole screen, such as search.
 */
class GalleryActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, HomeFragment.newInstance(intent.extras))
                .commit()
        }
    }
}
