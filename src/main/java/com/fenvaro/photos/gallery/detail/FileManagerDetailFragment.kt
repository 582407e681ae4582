/*
 * Configures the shared detail screen for the file manager entry point, with its own toolbar menu,
 * a per-item image or video popup menu, the toolbar hidden and dismiss disabled. Toggling playback
 * first asks for slideshow settings. Confirming them builds and installs a SlideShowController
 * over the pager and current media list, then hands over to the base toggle.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import photo.detail.DetailFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import slideshow.SlideShowController
import slideshow.SlideShowSetting
import slideshow.SlideShowSettingDialog

class FileManagerDetailFragment : DetailFragment(), SlideShowSettingDialog.OnSettingListener {

    /**
     * Any item that is not a VideoItem gets the image menu.
     */
    override fun getPopupMenuResId(mediaItem: MediaItem): Int {
        if (mediaItem !is VideoItem) {
            return R.menu.menu_detail_image
        }
        return R.menu.menu_detail_video
    }

    override fun getToolbarMenuResId(): Int {
        return R.menu.menu_file_manager_detail_toolbar
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_lib_detail
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun isDismissEnabled(): Boolean {
        return false
    }

    /**
     * Without an attached context the dialog is not shown and playback is left as is.
     */
    override fun toggleVideoPlayback() {
        if (getContext() != null) {
            context?.let { ctx ->
                val dialog = SlideShowSettingDialog(ctx)
                dialog.setOnSettingListener(this)
                dialog.show()
            }
        }
    }

    /**
     * Settings are reloaded through SlideShowSetting.load, and the controller is set before the
     * base toggle is called.
     */
    override fun onSettingConfirmed(setting: SlideShowSetting) {
        val slideShowSetting: SlideShowSetting =
            SlideShowSetting.load(
                viewPager.context
            )
        val aSlideControl = SlideShowController(
            slideShowSetting,
            viewPager,
            getMediaList(),
            getSlideShowListener()
        )
        setSlideControl(aSlideControl)
        super.toggleVideoPlayback()
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments; null leaves it without arguments.
         */
        fun newInstance(bundle: Bundle?): FileManagerDetailFragment {
            val fragment = FileManagerDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
