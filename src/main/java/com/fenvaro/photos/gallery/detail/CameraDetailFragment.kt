/*
 * Configures the shared detail screen for the camera entry point. It uses an image or video popup
 * menu per item and a camera toolbar menu, with the toolbar hidden and dismiss disabled. Toggling
 * playback first opens a slideshow settings dialog; confirming it builds and installs a
 * SlideShowController and only then runs the base toggle. A gallery menu action opens the gallery
 * and closes the host activity.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import android.view.MenuItem
import com.fenvaro.photos.gallery.GalleryLauncher
import photo.detail.DetailFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import slideshow.SlideShowController
import slideshow.SlideShowSetting
import slideshow.SlideShowSettingDialog

class CameraDetailFragment : DetailFragment(), SlideShowSettingDialog.OnSettingListener {

    override fun getPopupMenuResId(mediaItem: MediaItem): Int {
        return if (mediaItem is VideoItem) {
            R.menu.menu_detail_video
        } else {
            R.menu.menu_detail_image
        }
    }

    override fun getToolbarMenuResId(): Int {
        return R.menu.menu_camera_detail_toolbar
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_lib_detail
    }

    override fun isDismissEnabled(): Boolean {
        return false
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    /**
     * Shows the settings dialog instead of toggling directly; with no attached context nothing
     * happens.
     */
    override fun toggleVideoPlayback() {
        context?.let { ctx ->
            val dialog = SlideShowSettingDialog(ctx)
            dialog.setOnSettingListener(this)
            dialog.show()
        }
    }

    /**
     * Options are read back through SlideShowSetting.load on the pager's context, and the
     * controller is installed before the base toggle runs.
     */
    override fun onSettingConfirmed(setting: SlideShowSetting) {
        val option =
            SlideShowSetting.load(
                viewPager.context
            )
        val control = SlideShowController(option, viewPager, getMediaList(), getSlideShowListener())
        setSlideControl(control)
        super.toggleVideoPlayback()
    }

    /**
     * Handles only action_gallery, where a missing "key-full-screen" argument counts as false and
     * true is returned even with no attached activity; any other item returns false.
     */
    override fun onExtraMenuItemSelected(menuItem: MenuItem): Boolean {
        return if (menuItem.itemId == R.id.action_gallery) {
            val fullScreen = arguments?.getBoolean("key-full-screen") == true
            activity?.let { activity ->
                GalleryLauncher.launch(activity, fullScreen)
                activity.finish()
            }
            true
        } else {
            false
        }
    }

    companion object {
        /**
         * The bundle becomes the arguments that the gallery action reads "key-full-screen" from.
         */
        fun newInstance(bundle: Bundle?): CameraDetailFragment {
            return CameraDetailFragment().apply { arguments = bundle }
        }
    }
}
