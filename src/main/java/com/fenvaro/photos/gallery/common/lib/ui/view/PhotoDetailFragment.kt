/*
 * Shows one photo or video in detail, laying a toolbar with title and date, a bottom action bar
 * and video play and progress controls over the pager that DetailFragment provides. The base class
 * reports selection, playback and control-visibility events through the overrides here, and each
 * override updates these views and a few flags. Share, delete, edit, rename, info and set-as
 * actions act on currentMediaItem. On scoped storage, delete and rename first ask the system for
 * access with request codes 2 and 3, and onActivityResult finishes the job. All views are lateinit
 * and assigned in setupViews, so overrides that touch them must run after it.
 */
package com.fenvaro.photos.gallery.common.lib.ui.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ext.GalleryExt
import com.fenvaro.photos.gallery.simple.ext.setAs
import com.fenvaro.photos.gallery.simple.ext.showDetailInfo
import com.fenvaro.photos.gallery.simple.ext.toThemeWrapper
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import app.dialog2.DetailDialog
import controls.BottomControlCallback
import dialogs.MediaActions
import gift.GiftManager
import listener.ItemChangeListener
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import network.NetUtils
import gallery.R
import app.util.DateUtils
import app.util.StoragePaths
import photo.detail.DetailFragment

/**
 * A simple [Fragment] subclass.
 */
class PhotoDetailFragment : DetailFragment() {
    private lateinit var mToolbar: Toolbar
    private lateinit var mTitle: TextView
    private lateinit var mSubTitle: TextView
    private lateinit var mBottomControlBar: DetailBottomControlBar
    private lateinit var mPlayBtn: AppCompatImageView
    private lateinit var mVideoProgressLayout: ViewGroup
    private lateinit var mVideoTotalTimeView: TextView
    private lateinit var mVideoCurrentTimeView: TextView
    /**
     * Cached from the selected VideoItem so onPlaybackComplete can restore the total-time label
     * without the item.
     */
    private var videoDuration = 0L

    /**
     * 为 true 时播放开始后不自动隐藏控件
     */
    private var isControlsLocked = false

    private val viewModel by activityViewModels<SimpleDetailViewModel>()

    /**
     * 是否被暂停
     */
    private var isUserPaused = false

    private var isDetached = false

    /**
     * Copies a renamed item's display name and path onto the shown item only when the IDs match,
     * so an update for any other item leaves the current one unchanged.
     */
    private val itemUpdateListener: ItemChangeListener = object : ItemChangeListener {
        override fun onItemChanged(newItem: MediaItem) {
            currentMediaItem?.let {
                if (it.id == newItem.id) {
                    it.setDisplayName(newItem.getDisplayName())
                    it.setPath(newItem.getPath())
                }
            }
        }
    }

    /**
     * Pending rename target, held from requestRename until the code-3 result arrives; only that
     * scoped-storage path sets them before onActivityResult reads them.
     */
    private lateinit var mNewItemName: String
    private lateinit var mNewItemPath: String

    private val bottomBarCallback = object : BottomControlCallback {
        override fun onShareClick() {
            context?.let {
                currentMediaItem?.let { item ->
                    GalleryExt.shareMedia(this@PhotoDetailFragment, item.getShareUri(it), item.getMimeType())
                }
            }
        }

        // Deletion runs only after confirmation. On scoped storage the item is marked trashed once
        // the code-2 request returns OK; otherwise it is deleted at once.
        override fun onDeleteClick() {
            context?.let { it1 ->
                MediaActions.confirmDelete(it1, false) {
                    currentMediaItem?.let {
                        val data = mutableListOf(it)
                        if (StoragePaths.isScopedStorage()) {
                            GalleryExt.requestDelete(this@PhotoDetailFragment, data, 2)
                        } else {
                            viewModel.deleteMediaForever(data)
                        }
                    }
                }
            }
        }

        override fun onEditClick() {
            currentMediaItem?.let {
                GalleryExt.editMedia(this@PhotoDetailFragment, it, -1)
            }
        }

        override fun onMoreClick(anchor: View) {
            activity?.let {
                // The popup is built on a theme wrapper of the activity rather than the raw
                // activity.
                val popupMenu = PopupMenu(it.toThemeWrapper(), anchor)
                popupMenu.inflate(R.menu.menu_simple_detail)
                popupMenu.setOnMenuItemClickListener(menuItemClickListener)
                popupMenu.show()
            }
        }

    }

    /**
     * Runs each menu action against the current item and does nothing when no item is selected;
     * the lambda returns false for every item.
     */
    private val menuItemClickListener = PopupMenu.OnMenuItemClickListener { menuItem ->
        currentMediaItem?.let { item ->
            when (menuItem?.itemId) {
                R.id.action_show_info -> {
                    showDetailInfo(item)
                }

                R.id.action_detail -> {
                    DetailDialog.newInstance(item)
                        .show(childFragmentManager, DetailDialog::class.simpleName)
                }

                R.id.action_rename -> {
                    context?.let {
                        MediaActions.showRenameDialog(it, item) { newName, newPath ->
                            requestRename(item, newName, newPath)
                        }
                    }
                }

                R.id.action_set_as -> activity?.let {
                    setAs(it, item)
                }
            }
        }
        false
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_simple_detail
    }

    override fun getControlsContainer(): ViewGroup {
        return mToolbar
    }

    override fun getOptionalOverlay(): ViewGroup? {
        return mBottomControlBar
    }

    override fun isDismissEnabled(): Boolean {
        return false
    }

    override fun supportsSharedElements(): Boolean {
        return false
    }

    /**
     * Setting isUserPaused stops any auto-hide until onPlaybackStart clears it. Title and date are
     * set inside post, so they change on a later main-thread pass. For a video the play button is
     * reset to the unselected, paused look.
     */
    override fun onMediaItemSelected(item: MediaItem?) {
        isUserPaused = true
        isDetached = false
        item?.let {
            mTitle.post {
                mTitle.text = it.getTitle()
                mSubTitle.text = DateUtils.formatTime(it.dateTaken)
            }
            val isVideo = it is VideoItem
            setVideoControlsVisible(isVideo)
            if (isVideo) {
                videoDuration = (it as VideoItem).duration
                mPlayBtn.isSelected = false
                mVideoTotalTimeView.text = DateUtils.formatDuration(videoDuration)
            }
        }
    }

    /**
     * Controls show only for a video while the overlay is visible; a video selected while controls
     * are hidden gets GONE.
     */
    private fun setVideoControlsVisible(visible: Boolean) {
        if (visible && !controlsHidden) {
            mPlayBtn.visibility = View.VISIBLE
            mVideoProgressLayout.visibility = View.VISIBLE
        } else {
            mPlayBtn.visibility = View.GONE
            mVideoProgressLayout.visibility = View.GONE
        }
    }

    override fun setupViews(view: View) {
        mToolbar = view.findViewById(R.id.simple_detail_toolbar)
        mToolbar.setNavigationOnClickListener {
            activity?.overridePendingTransition(0, 0)
            activity?.onBackPressed()
        }
        // The gift action appears only when the network is up and GiftManager does not hide it.
        // Its action view is cast to GiftSwitchView and tied to this fragment's lifecycle.
        mToolbar.takeIf { NetUtils.isNetworkAvailable(it.context) }?.takeIf { !GiftManager.isGiftHidden() }
            ?.apply {
                activity?.let {
                    this.menu.findItem(R.id.action_gift).also { item ->
                        (item.actionView as GiftSwitchView).let { giftSwitchView ->
                            giftSwitchView.bindLifecycle(lifecycle)
                            GiftManager.showGift(
                                it,
                                giftSwitchView
                            )
                        }
                    }
                }
            }
        mTitle = view.findViewById(R.id.tv_title)
        mSubTitle = view.findViewById(R.id.tv_subtitle)
        mBottomControlBar = view.findViewById(R.id.simple_detail_bottom_bar)
        mBottomControlBar.mCallback = bottomBarCallback
        mPlayBtn = view.findViewById(R.id.simple_detail_play_btn)
        // The selected state means playing. A tap while selected pauses and sets isUserPaused; a
        // tap while unselected plays and clears it; then the state flips. Nothing happens when
        // there is no current page fragment.
        mPlayBtn.setOnClickListener {
            currentPageFragment?.let { fragment ->
                val isSelected = it.isSelected
                if (isSelected) {
                    fragment.pauseVideo()
                } else {
                    fragment.playVideo()
                }
                isUserPaused = isSelected
                it.isSelected = !isSelected
            }
        }
        mVideoProgressLayout = view.findViewById(R.id.video_progress_layout)
        mVideoTotalTimeView = view.findViewById(R.id.video_progress_total_time)
        mVideoCurrentTimeView = view.findViewById(R.id.video_progress_current_time)
    }

    /**
     * When controls are visible, the toolbar is hidden by toggle after 2000 ms, but only if by
     * then controls are still shown and the user has not paused, locked the controls or triggered
     * updateBackground. Example: start at 0 ms, pause at 1000 ms, and isUserPaused is true at 2000
     * ms, so nothing toggles.
     */
    override fun onPlaybackStart() {
        mPlayBtn.isSelected = true
        isUserPaused = false
        if (!controlsHidden) {
            isDetached = false
            mPlayBtn.postDelayed({
                if (!controlsHidden && !isUserPaused && !isControlsLocked && !isDetached) {
                    controlsController.toggle()
                }
            }, 2000L)
        }
    }

    /**
     * Marking the user as paused also stops any auto-hide still waiting from onPlaybackStart.
     */
    override fun onPlaybackStop() {
        super.onPlaybackStop()
        isUserPaused = true
        mPlayBtn.isSelected = false
        mVideoCurrentTimeView.text = DateUtils.formatDuration(0)
    }

    override fun onProgressChanged(currentPosition: Long, totalDuration: Long) {
        mVideoCurrentTimeView.text = DateUtils.formatDuration(currentPosition)
    }

    /**
     * Writes the total-time label again from the cached duration once playback ends.
     */
    override fun onPlaybackComplete() {
        super.onPlaybackComplete()
        mVideoTotalTimeView.text = DateUtils.formatDuration(videoDuration)
    }

    override fun updateBackground(hidden: Boolean) {
        super.updateBackground(hidden)
        // Setting this stops any pending auto-hide from onPlaybackStart; onMediaItemSelected
        // and the next onPlaybackStart with controls shown clear it again.
        isDetached = true
        // Only videos follow the hidden flag; a photo keeps the GONE state set by
        // setVideoControlsVisible.
        currentMediaItem?.let {
            if (it is VideoItem) {
                mPlayBtn.visibility = if (hidden) View.GONE else View.VISIBLE
                mVideoProgressLayout.visibility = if (hidden) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed system request drops the pending delete or rename, and nothing
        // changes.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        currentMediaItem?.let {
            when (requestCode) {
                // Code 2 comes from the scoped-storage delete request: the system has handled the
                // file, and the item is now marked trashed in the model.
                2 -> {
                    if (StoragePaths.isScopedStorage()) {
                        val data = mutableListOf(it)
                        viewModel.markMediaTrashed(data)
                    }
                }

                // Code 3 comes from the write request in requestRename and applies the name and
                // path stored then.
                3 -> {
                    viewModel.renameItem(it, mNewItemName, mNewItemPath, itemUpdateListener)
                }

            }
        }
    }

    /**
     * On scoped storage the rename needs write access first, so the name and path are kept for
     * onActivityResult; without it the rename runs at once.
     */
    private fun requestRename(item: MediaItem, newName: String, newPath: String) {
        val data = mutableListOf(item)
        if (StoragePaths.isScopedStorage()) {
            mNewItemName = newName
            mNewItemPath = newPath
            GalleryExt.requestWrite(this, data, 3)
        } else {
            viewModel.renameItem(item, newName, newPath, itemUpdateListener)
        }
    }

    companion object {

        /**
         * Takes no arguments, so the fragment works from currentMediaItem and the activity-scoped
         * view model alone.
         */
        fun newInstance() = PhotoDetailFragment()
    }
}
