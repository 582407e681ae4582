/*
 * Hosts AlbumPickerFragment and picks a dark or light picker theme from ThemeProvider before the
 * activity is created. The launch extras decide whether the container fits system windows and
 * become the fragment's arguments. A MediaItem delivered on reentry is rebroadcast on EventBus
 * together with the name of the fragment it came from.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import org.greenrobot.eventbus.EventBus
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragment
import com.fenvaro.photos.gallery.simple.ext.setupSystemBars
import event.ActivityReenterEvent
import app.purchase.PurchaseManager
import res.R
import theme.ThemeProvider

/**
 * Hosts the album picker fragment.
 */
class GalleryPickerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val theme = ThemeProvider.getInstance(this)
        val isDarkTheme = theme.isDarkMode()
        // setTheme must come before super.onCreate and setContentView to affect the inflated
        // views.
        setTheme(if (isDarkTheme) R.style.picker_theme_dark else R.style.picker_theme_light)
        super.onCreate(savedInstanceState)
        setupSystemBars(isDarkTheme)
        setContentView(R.layout.activity_gallery_picker)
        intent.extras?.run {
            val fullScreen = getBoolean("key-full-screen", false)
            findViewById<FrameLayout>(R.id.picker_container).fitsSystemWindows =
                !fullScreen
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            addFragment(
                AlbumPickerFragment.newInstance(intent?.extras),
                R.id.picker_container,
                AlbumPickerFragment::class.java.simpleName,
                false
            )
        }
        setOrientationMode(PurchaseManager.getInstance(this).orientationMode())
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // Needed so the Parcelable MediaItem can be unmarshalled with the app's class loader.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val key = "key-result-shared"
            val result = data.getParcelableExtra<MediaItem>(key)
            val from = data.getStringExtra("args-from-fragment")
            // Posts only when a MediaItem was returned; from may be null.
            result?.let { EventBus.getDefault().post(ActivityReenterEvent(it, from)) }
        }
        super.onActivityReenter(resultCode, data)
    }
}
