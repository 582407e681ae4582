/*
 * Hosts a CutoutAlbumChildrenFragment built from the launching intent's extras, after choosing a
 * dark or light theme from ThemeProvider. When a shared-element return arrives with RESULT_OK and
 * a MediaItem, that item and the source fragment name are posted as an ActivityReenterEvent on the
 * default EventBus. Activity results are forwarded to the fragment created in onCreate.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.setupSystemBars
import theme.ThemeProvider
import event.ActivityReenterEvent
import org.greenrobot.eventbus.EventBus
import gallery.R

class CutoutAlbumChildrenActivity : BaseActivity() {
    private lateinit var mChildrenFragment: CutoutAlbumChildrenFragment

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // The class loader is set before reading the parcelable extra so that MediaItem can be
            // unparcelled from the returned intent.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val item: MediaItem? = data.getParcelableExtra("key-result-shared")
            val fromFragment: String? = data.getStringExtra("args-from-fragment")
            item?.let {
                EventBus.getDefault().post(ActivityReenterEvent(it, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The lateinit fragment is assigned only when the intent carried extras; without them this
        // access throws UninitializedPropertyAccessException.
        mChildrenFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
        val isDarkTheme = ThemeProvider.getInstance(this).isDarkMode()
        // The theme must be applied before setContentView so the inflated layout uses its
        // attributes.
        setTheme(if (isDarkTheme) R.style.AppDarkTheme else R.style.AppLightTheme)
        setContentView(R.layout.activity_cutout_album_children)
        setupSystemBars(isDarkTheme)
        intent.extras?.let {
            mChildrenFragment = CutoutAlbumChildrenFragment.newInstance(it)
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.fragment_container, mChildrenFragment)
            ft.commit()
        }
    }
}
