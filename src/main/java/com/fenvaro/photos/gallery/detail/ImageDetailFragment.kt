/*
 * Detail screen showing a media pager, with a slideshow that first asks for settings.
 * startSlideShow opens SlideShowSettingDialog with this fragment as its listener.
 * applySlideShowSetting then builds a SlideShowPlayer from the stored setting, the pager, the
 * media items and the slideshow callback, and lets the base class start playback. A menu action
 * relaunches the gallery and closes the host activity.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import android.view.MenuItem
import com.fenvaro.photos.gallery.GalleryLauncher
import com.fenvaro.photos.gallery.common.lib.ui.detail.AbstractDetailFragment
import com.fenvaro.photos.gallery.common.lib.widget.slider.SlideShowSettingDialog
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import res.DetailLayoutRes
import res.HomeLayoutRes
import res.HomeResIds
import slideshow.SlideShowPlayer
import slideshow.SlideShowSetting

class ImageDetailFragment : AbstractDetailFragment(), SlideShowSettingDialog.OnSettingListener {

    companion object{
        fun newInstance(args: Bundle?): ImageDetailFragment {
            val fragment = ImageDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Only the open-gallery item is handled. It launches the gallery with the full-screen flag
     * from the arguments (false when absent), finishes the activity and returns true. Any other
     * item returns false.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        val idx = menuItem.itemId
        var isParsed = false
        if (idx == HomeResIds.menuOpenGallery) {
            isParsed = arguments?.getBoolean("key-full-screen") ?: false
            activity?.let {
                GalleryLauncher.launch(it, isParsed)
                it.finish()
            }

            // isParsed held the full-screen flag until here and now marks the item as handled,
            // even when there was no activity to launch from.
            isParsed = true

        }

        return isParsed
    }

    /**
     * VideoItem gets the video layout, and every other MediaItem gets the image layout.
     */
    override fun getItemLayoutId(mediaItem: MediaItem): Int {
        return if (mediaItem is VideoItem) {
            DetailLayoutRes.itemVideo
        } else DetailLayoutRes.itemImage
    }

    // The passed setting is not used; the stored one is loaded again.
    override fun applySlideShowSetting(setting: SlideShowSetting) {
        val effectStr = SlideShowSetting.load(getViewPager().context)
        val adapter = getViewPager()
        val items = getMediaItems()
        val uri = getSlideShowCallback()
        setSlideShowPlayer(SlideShowPlayer(effectStr, adapter, items, uri))
        // super is required because this class's own startSlideShow only opens the settings
        // dialog, so calling it here would show the dialog again instead of playing.
        super.startSlideShow()
    }

    /**
     * When the fragment is not attached there is no context for the dialog, and the request is
     * dropped.
     */
    override fun startSlideShow() {
        val context = context
        if (context != null) {
            val dialog = SlideShowSettingDialog(context)
            dialog.setOnSettingListener(this)
            dialog.showDialog()
        }
    }

    override fun getLayoutRes(): Int {
        return HomeLayoutRes.detailFragment
    }

    override fun getFragmentType(): Int {
        return DetailLayoutRes.cameraDetail
    }

    override fun isFullScreenOnly(): Boolean {
        return false
    }

    override fun isAutoPlayEnabled(): Boolean {
        return false
    }

    override fun supportsVideoRotation(): Boolean {
        return false
    }
}
