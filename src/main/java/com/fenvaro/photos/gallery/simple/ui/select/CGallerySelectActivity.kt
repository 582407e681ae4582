/*
 * Hosts the media selection screen and, when another app starts it with a pick or get-content
 * intent, turns that intent's MIME type and multiple-selection flag into arguments for the
 * selection fragment. Theme and system bars are set from the dark-mode setting before the base
 * class creates the window. The fragment is added only on first creation. When a launched activity
 * returns with a shared media item, the item is rebroadcast on EventBus together with the tag of
 * the fragment it came from.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.ext.addFragment
import com.fenvaro.photos.gallery.simple.ext.setupSystemBars
import event.ActivityReenterEvent
import gallery.R
import org.greenrobot.eventbus.EventBus
import app.purchase.PurchaseManager
import theme.ThemeProvider

class CGallerySelectActivity : BaseActivity() {


    /**
     * Only a RESULT_OK return with data is handled; if the intent has no item under
     * "key-result-shared", nothing is posted and only the base call runs.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The MediaItem parcelable must be unmarshalled with its own class loader, or reading
            // the extra can fail.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val imageItem = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fragmentTag = data.getStringExtra("args-from-fragment")
            imageItem?.apply {
                EventBus.getDefault().post(ActivityReenterEvent(this, fragmentTag))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    /**
     * The theme is applied before super.onCreate and setContentView so that the inflated layout
     * uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val isDark = ThemeProvider.getInstance(this@CGallerySelectActivity).isDarkMode()
        setTheme(if (isDark) R.style.AppDarkTheme else R.style.AppLightTheme)
        setupSystemBars(isDark)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_select)
        setOrientationMode(PurchaseManager.getInstance(this@CGallerySelectActivity).orientationMode())
        // Any extras the caller sent go to the fragment, and the pick-mode keys below are added on
        // top of them.
        val bundle = intent.extras ?: Bundle()
        if (intent.action != null && (TextUtils.equals(Intent.ACTION_PICK, intent.action) ||
                    TextUtils.equals(Intent.ACTION_GET_CONTENT, intent.action))) {
            val mimeType = intent.type
            // 0: any media, 1: images only, 2: videos only
            var mediaType = 0
            // Only exact wildcard types match, so "image/jpeg" or a null type keeps mediaType at
            // 0.
            when (mimeType) {
                "image/*" -> {
                    mediaType = 1
                }
                "video/*" -> {
                    mediaType = 2
                }
            }
            bundle.putInt("args-media-type", mediaType)
            // In pick mode the fragment is told to close the activity once the selection is done.
            bundle.putBoolean("args-finish-activity", true)
            //单选或者多选
            if (intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                bundle.putInt("args-max-select-count", 10)
            } else {
                bundle.putInt("args-max-select-count", 1)
            }
        }
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            addFragment(
                MediaSelectFragment.newInstance(bundle),
                R.id.fragment_container,
                MediaSelectFragment::class.java.simpleName,
                false
            )
        }

        isSystemFeatureEnabled()

    }

}
