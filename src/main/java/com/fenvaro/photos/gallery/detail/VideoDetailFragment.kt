/*
 * Detail screen for a media pager whose slideshow goes through a settings dialog first, with
 * DetailLayoutRes.fileManagerDetail as its fragment type. startSlideShow shows
 * SlideShowSettingDialog with this fragment as listener. applySlideShowSetting builds a
 * SlideShowPlayer from the stored setting, pager, items and callback, then calls the base
 * startSlideShow. Full-screen-only mode, autoplay and video rotation are all reported off.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import com.fenvaro.photos.gallery.common.lib.ui.detail.AbstractDetailFragment
import com.fenvaro.photos.gallery.common.lib.widget.slider.SlideShowSettingDialog
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import res.DetailLayoutRes
import res.HomeLayoutRes
import slideshow.SlideShowPlayer
import slideshow.SlideShowSetting

class VideoDetailFragment : AbstractDetailFragment(), SlideShowSettingDialog.OnSettingListener {

    companion object{
        fun newInstance(args: Bundle?): VideoDetailFragment {
            val fragment = VideoDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * The layout is picked per item, so in a mixed list VideoItem entries use the video layout and
     * all others use the image layout.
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
        // Calling super skips this class's override, which would reopen the dialog instead of
        // starting playback.
        super.startSlideShow()
    }

    /**
     * When the fragment is detached there is no context, so nothing is shown.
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
        return DetailLayoutRes.fileManagerDetail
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
