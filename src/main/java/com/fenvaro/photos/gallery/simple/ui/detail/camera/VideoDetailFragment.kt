/*
 * Shows one video in the detail viewer. A toolbar carries the title and date, a bottom bar offers
 * more, delete, favorite and share, and there are play and mute buttons plus a horizontal strip of
 * frame thumbnails that also works as a seek bar. Playback callbacks from the base class update
 * the play button and scroll the strip to match the position, while touching and dragging the
 * strip pauses playback and seeks the current page. The flags isPlaybackPaused, isUserSeeking,
 * isThumbScrolling and isHidden are shared by these paths and decide when playback resumes and
 * when controls auto-hide. onAttach must load the mute preference before setupViews reads it, and
 * setupViews must run before any callback that touches the lateinit views.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ext.GalleryExt
import com.fenvaro.photos.gallery.simple.ext.showDetailInfo
import com.fenvaro.photos.gallery.simple.ext.toThemeWrapper
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView
import photo.detail.DetailFragment
import dialogs.MediaActions
import gift.GiftManager
import app.dialog2.DetailDialog
import controls.BottomControlCallback
import listener.ItemChangeListener
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import app.purchase.PurchaseManager
import network.NetUtils
import promotion.PromotionConfig
import res.R
import app.util.DateUtils
import app.util.StoragePaths

class VideoDetailFragment : DetailFragment() {

    private lateinit var toolbar: androidx.appcompat.widget.Toolbar
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var bottomControlBar: DetailBottomControlBar
    private lateinit var playButton: AppCompatImageView
    private lateinit var muteButton: AppCompatImageView

    private lateinit var videoProgressLayout: ViewGroup
    private lateinit var videoTotalTimeView: TextView
    private lateinit var videoCurrentTimeView: TextView
    private lateinit var videoThumbView: VideoThumbnailView
    private lateinit var videoTimeLayout: View

    /**
     * Duration from the selected VideoItem; the seek fraction is multiplied by it to show the
     * current time, and it is halved per second to choose the thumbnail count.
     */
    private var videoDuration: Long = 0
    /**
     * Pixel width of all thumbnails together, as item width times count, for example 120 × 10 =
     * 1200. onScrolled divides by it and onProgressChanged multiplies by it.
     */
    private var thumbTotalWidth = 0
    /**
     * True from a touch down on the strip until its scroll goes idle; while true, autoHideControls
     * does nothing.
     */
    private var isUserSeeking = false
    /**
     * Set on touch down to whether playback was already paused. If it was, the idle handler does
     * not resume playback. The resume block sets it to true, so a later idle does not resume again
     * until the next touch down resets it.
     */
    private var isThumbScrolling = false
    /**
     * True after a pause, a stop or a new selection. Strip scrolls seek the player only while this
     * is true.
     */
    private var isPlaybackPaused = false
    private var isMuted = false
    /**
     * Set by updateBackground and cleared when a new item is selected; while true, controls are
     * not auto-hidden.
     */
    private var isHidden = false
    private lateinit var sharePreferenceManager: PurchaseManager

    private val viewModel: SimpleDetailViewModel by activityViewModels()
    /**
     * Written only just before the write request with code 3, and read back in onActivityResult
     * when that request succeeds.
     */
    private lateinit var pendingNewName: String
    private lateinit var pendingNewPath: String

    /**
     * Copies the new path and name onto the displayed item only when the ids match, so a change
     * reported for any other item is ignored.
     */
    private val itemChangeListener = object : ItemChangeListener {
        override fun onItemChanged(newItem: MediaItem) {
            currentMediaItem?.let { mediaItem ->
                if (mediaItem.id == newItem.id) {
                    mediaItem.path = newItem.path
                    mediaItem.displayName = newItem.displayName
                }
            }
        }
    }

    private val bottomBarListener = object : BottomControlCallback {
        override fun onMoreClick(view: View) {
            activity?.let { act ->
                val wrapped = act.toThemeWrapper()
                PopupMenu(wrapped, view).run {
                    inflate(R.menu.video_detail_more)
                    setOnMenuItemClickListener(menuItemClickListener)
                    show()
                }
            }
        }

        override fun onDeleteClick() {
            context?.let { ctx ->
                val isClose = false
                MediaActions.confirmDelete(ctx, isClose) {
                    deleteCurrentItem()
                }
            }
        }

        // The flag passed in is not used; GalleryExt.toggleFavorite works from the current item.
        override fun onFavoriteClick(favorite: Boolean) {
            currentMediaItem?.let { mediaItem ->
                GalleryExt.toggleFavorite(this@VideoDetailFragment, mediaItem)
            }
        }

        override fun onShareClick() {
            context?.let { ctx ->
                currentMediaItem?.let { mediaItem ->
                    GalleryExt.shareMedia(
                        this@VideoDetailFragment,
                        mediaItem.getShareUri(ctx),
                        mediaItem.mimeType
                    )
                }
            }
        }
    }

    /**
     * Routes popup menu clicks to onMenuItemClick.
     */
    private val menuItemClickListener = PopupMenu.OnMenuItemClickListener {
        onMenuItemClick(it)
    }

    private fun setupThumbList(list: VideoThumbnailView) {
        list.mItemWidthChangeListener = object :
            VideoThumbnailView.OnItemWidthChangeListener {
            override fun onItemWidthChanged(
                width: Int,
                count: Int
            ) {
                // Keeps the total width in step when the strip re-measures its items, replacing
                // the estimate set in onMediaItemSelected.
                thumbTotalWidth = width * count
            }
        }
        list.setOnTouchListener(this::onThumbTouch)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When a drag that paused a playing video settles, playback resumes after 400 ms
                // and the play button shows playing again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isUserSeeking = false
                    if (isPlaybackPaused && !isThumbScrolling) {
                        videoTimeLayout.postDelayed({
                            currentPageFragment?.playVideo()
                            playButton.isSelected = true
                            isPlaybackPaused = false
                            isThumbScrolling = true
                        }, 400L)
                    }
                }
            }

            // Turns the strip's scroll offset into a playback fraction. At position 0 the offset
            // is only |left|. Otherwise it is half the screen width, plus (position − 1) item
            // widths, plus |left|. Example: half 540, item 120, position 3, left −30 gives 540 +
            // 240 + 30 = 810, and 810 / 1200 = 0.675, which is 40500 of a 60000 duration.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstVisibleItemPosition()
                val view = layoutManager.findViewByPosition(position)
                val left = view?.run {
                    if (position < 1) {
                        Math.abs(view.left)
                    } else {
                        videoThumbView.mHalfScreenWidth + (position - 1) * videoThumbView.mItemWidth + Math.abs(
                            view.left
                        )
                    }
                } ?: 0
                val progress = left * 1.0f / thumbTotalWidth
                // Seeks only while paused. The programmatic scrolls that onProgressChanged makes
                // during playback therefore do not feed back into the player.
                if (isPlaybackPaused) {
                    currentPageFragment?.seekTo(progress)
                    videoCurrentTimeView.text =
                        DateUtils.formatDuration((videoDuration * progress).toLong())
                }
            }
        })
    }

    /**
     * Returns false so the RecyclerView still receives the touch and scrolls.
     */
    private fun onThumbTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Saves the paused state before the next lines force it to true. The idle handler
                // uses it to know whether playback was running before the drag.
                isThumbScrolling = isPlaybackPaused
                videoTimeLayout.visibility = View.VISIBLE
                currentPageFragment?.pauseVideo()
                playButton.isSelected = false
                isUserSeeking = true
                isPlaybackPaused = true
            }
            MotionEvent.ACTION_UP -> {
                // The time label stays visible for one second after the finger lifts.
                videoTimeLayout.postDelayed({
                    hideTimeLayout()
                }, 1000)
            }
        }
        return false
    }

    private fun hideTimeLayout() {
        videoTimeLayout.visibility = View.GONE
    }

    /**
     * Returns false whatever the action, and returns early when there is no current item.
     */
    private fun onMenuItemClick(item: MenuItem?): Boolean {
        val mediaItem = currentMediaItem ?: return false
        when (item?.itemId) {
            R.id.menu_move_to_trash -> GalleryExt.moveToTrash(this, mediaItem)

            R.id.menu_properties -> showDetailInfo(mediaItem)

            R.id.menu_detail_info -> DetailDialog.newInstance(mediaItem)
                .show(childFragmentManager, DetailDialog::class.simpleName)

            R.id.menu_rename -> {
                context?.let { ctx ->
                    MediaActions.showRenameDialog(ctx, mediaItem) { newName, newPath ->
                        renameItem(mediaItem, newName, newPath)
                    }
                }
            }
        }
        return false
    }

    private fun updateTitle(mediaItem: MediaItem) {
        titleView.text = mediaItem.title
        subtitleView.text = DateUtils.formatTime(mediaItem.dateTaken)
    }

    private fun onToolbarNavClick(v: View) {
        // Turns off the transition animation before delegating to the activity's back handling.
        activity?.overridePendingTransition(0, 0)
        (activity as? ComponentActivity)?.onBackPressed()
    }

    private fun onPlayButtonClick(v: View) {
        val page = currentPageFragment ?: return
        // A selected button means playing. A click pauses or plays to match, then flips the
        // selection.
        if (v.isSelected) {
            page.pauseVideo()
            isPlaybackPaused = true
        } else {
            page.playVideo()
            isPlaybackPaused = false
        }
        v.isSelected = !v.isSelected
    }

    private fun onMuteClick(
        playerController: PlayerController,
        v: View
    ) {
        // A selected mute button means sound on, the opposite of isMuted. The new state is stored
        // in preferences and applied to the shared player.
        isMuted = !isMuted
        muteButton.isSelected = !isMuted
        sharePreferenceManager.setMuted(isMuted)
        playerController.setMuted(isMuted)
        // Audio focus is requested only when unmuting during playback. Muting, or unmuting while
        // stopped, abandons focus.
        if (!isMuted) {
            if (playerController.isPlaying()) {
                audioManager?.requestAudioFocus(
                    null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            } else {
                audioManager?.abandonAudioFocus(null)
            }
        } else {
            audioManager?.abandonAudioFocus(null)
        }
    }

    private fun renameItem(mediaItem: MediaItem, newName: String, newPath: String) {
        val items = listOf(mediaItem)
        // Under scoped storage the rename waits for write permission (request 3) and finishes in
        // onActivityResult. Otherwise it goes straight to the view model.
        if (StoragePaths.isScopedStorage()) {
            pendingNewName = newName
            pendingNewPath = newPath
            GalleryExt.requestWrite(this, items, 3)
        } else {
            viewModel.renameItem(mediaItem, newName, newPath, itemChangeListener)
        }
    }

    private fun updateControlsVisibility(isVideo: Boolean) {
        // Play and progress controls appear only for a video while the shared controls are
        // showing.
        if (isVideo && !controlsHidden) {
            playButton.visibility = View.VISIBLE
            videoProgressLayout.visibility = View.VISIBLE
        } else {
            playButton.visibility = View.GONE
            videoProgressLayout.visibility = View.GONE
        }
    }

    private fun autoHideControls() {
        // Hides the controls only if they are showing, playback is running, no drag is in progress
        // and updateBackground has not run for this item.
        if (!controlsHidden && !isPlaybackPaused && !isUserSeeking && !isHidden) {
            controlsController.toggle()
        }
    }

    private fun deleteCurrentItem() {
        val mediaItem = currentMediaItem ?: return
        val items = mutableListOf(mediaItem)
        // Under scoped storage the system is asked for delete permission (request 2) and the
        // result arrives in onActivityResult. Otherwise the item is deleted at once.
        if (StoragePaths.isScopedStorage()) {
            GalleryExt.requestDelete(this, items, 2)
        } else {
            viewModel.deleteMediaForever(items)
        }
    }

    override fun getControlsContainer(): ViewGroup {
        return toolbar
    }

    override fun onMediaItemSelected(item: MediaItem?) {
        // A new page starts in the paused state, so strip drags seek until playback actually
        // starts.
        isPlaybackPaused = true
        isHidden = false
        item?.let {
            // The title is set in a post, so it runs on the view's next message-loop turn.
            titleView.post {
                updateTitle(it)
            }
            val isVideo = it is VideoItem
            updateControlsVisibility(isVideo)

            if (isVideo) {
                videoDuration = (it as VideoItem).duration
                playButton.isSelected = false
                videoTotalTimeView.text = DateUtils.formatDuration(videoDuration)
                videoCurrentTimeView.text = DateUtils.formatDuration(0)
                // Without a path the times are still shown, but no frames are loaded.
                val path = it.path ?: return
                // One thumbnail per two seconds, at least 1 and at most 20
                val thumbCount =
                    videoDuration / 1000 / 2
                // Examples: a duration of 45000 gives 22, capped at 20; 7000 gives 3; 1500 gives
                // 0, raised to 1.
                val count = if (thumbCount >= 20) 20 else if (thumbCount > 0) thumbCount.toInt() else 1
                // loadFrames receives the duration multiplied by 1000.
                val duration = videoDuration * 1000L
                videoThumbView.loadFrames(path, 0, duration, count)
                // First estimate of the total width; the item width listener replaces it after the
                // strip measures.
                thumbTotalWidth = videoThumbView.mItemWidth * count
            }
        }
    }

    override fun setupViews(view: View) {
        toolbar = view.findViewById(R.id.simple_detail_toolbar)
        toolbar.setNavigationOnClickListener(this::onToolbarNavClick)
        // The gift action is set up only with a network connection and when gifts are not hidden.
        // Its visibility then follows PromotionConfig.
        if (NetUtils.isNetworkAvailable(toolbar.context) && !GiftManager.isGiftHidden()) {
            activity?.let { act ->
                val menuItem = toolbar.menu.findItem(R.id.action_gift)
                val giftView = menuItem.actionView as GiftSwitchView
                giftView.bindLifecycle(lifecycle)
                GiftManager.showGift(act, giftView)
                menuItem.isVisible = PromotionConfig.isGiftEnabled()
            }
        }
        titleView = view.findViewById(R.id.tv_title)
        subtitleView = view.findViewById(R.id.tv_subtitle)
        bottomControlBar = view.findViewById(R.id.simple_detail_bottom_bar)
        bottomControlBar.mCallback = bottomBarListener
        playButton = view.findViewById(R.id.simple_detail_play_btn)
        playButton.setOnClickListener(this::onPlayButtonClick)
        videoProgressLayout = view.findViewById(R.id.video_progress_layout)
        videoTotalTimeView = view.findViewById(R.id.video_progress_total_time)
        videoCurrentTimeView = view.findViewById(R.id.video_progress_current_time)
        videoThumbView = view.findViewById(R.id.video_thumb_list)
        videoTimeLayout = view.findViewById(R.id.video_time_layout)
        muteButton = view.findViewById(R.id.cgallery_detail_video_mute)

        setupThumbList(videoThumbView)

        // isMuted was already loaded in onAttach, so the button and the shared PlayerController
        // start in the saved mute state.
        muteButton.isSelected = !isMuted
        val ctx = muteButton.context
        val playerController = PlayerController.getInstance(ctx).apply {
            setMuted(isMuted)
        }
        muteButton.setOnClickListener {
            onMuteClick(playerController, it)
        }
    }

    /**
     * After two seconds the controls auto-hide if autoHideControls' conditions still hold at that
     * moment.
     */
    override fun onPlaybackStart() {
        playButton.isSelected = true
        isPlaybackPaused = false
        if (!controlsHidden) {
            playButton.postDelayed({
                autoHideControls()
            }, 2000L)
        }
    }

    /**
     * A stop resets the time label and the strip to the start.
     */
    override fun onPlaybackStop() {
        super.onPlaybackStop()
        isPlaybackPaused = true
        playButton.isSelected = false
        videoCurrentTimeView.text = DateUtils.formatDuration(0)
        videoThumbView.scrollToPosition(0)
    }

    override fun onPlaybackPause() {
        super.onPlaybackPause()
        playButton.isSelected = false
        isPlaybackPaused = true
    }

    /**
     * Inverse of onScrolled: maps the played fraction to a strip position and offset. Example:
     * total 1200, half 540, item 120, fraction 0.675 gives 810. Subtracting 540 leaves 270, which
     * is position 270 / 120 + 1 = 3 with remainder 30, so the call is
     * scrollToPositionWithOffset(3, −30).
     */
    override fun onProgressChanged(currentMs: Long, totalMs: Long) {
        videoCurrentTimeView.text = DateUtils.formatDuration(currentMs)
        val layoutManager = videoThumbView.layoutManager as LinearLayoutManager
        var currentMove = thumbTotalWidth * (currentMs * 1.0f / totalMs)
        val position: Int
        if (currentMove <= videoThumbView.mHalfScreenWidth) {
            position = 0
        } else {
            currentMove -= videoThumbView.mHalfScreenWidth
            position = (currentMove / videoThumbView.mItemWidth).toInt() + 1
            currentMove %= videoThumbView.mItemWidth
        }
        layoutManager.scrollToPositionWithOffset(position, -currentMove.toInt())
    }

    override fun onPlaybackComplete() {
        super.onPlaybackComplete()
        // Restores the total time label once playback completes.
        videoTotalTimeView.text = DateUtils.formatDuration(videoDuration)
    }

    override fun updateBackground(revert: Boolean) {
        super.updateBackground(revert)
        // Marks the controls as hidden by the background change, which blocks autoHideControls
        // until the next selection.
        isHidden = true
        currentMediaItem?.let {
            if (it is VideoItem) {
                // Only for videos: reverting hides the play and progress controls, otherwise they
                // are shown.
                playButton.visibility = if (revert) View.GONE else View.VISIBLE
                videoProgressLayout.visibility = if (revert) View.GONE else View.VISIBLE
            }
        }
    }

    override fun getOptionalOverlay(): ViewGroup {
        return bottomControlBar
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on RESULT_OK and only when an item is current. The request codes match those
        // used in deleteCurrentItem and renameItem.
        if (resultCode == Activity.RESULT_OK) {
            val mediaItem = currentMediaItem ?: return
            when (requestCode) {
                // Delete permission granted
                2 -> {
                    if (StoragePaths.isScopedStorage()) {
                        // After the system grants deletion, the item is marked trashed in the view
                        // model.
                        viewModel.markMediaTrashed(mutableListOf(mediaItem))
                    }
                }

                // Write permission granted for a pending rename
                3 -> {
                    // Completes the rename with the name and path saved before the permission
                    // request.
                    viewModel.renameItem(mediaItem, pendingNewName, pendingNewPath, itemChangeListener)
                }
            }
        }
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_video_detail

    override fun supportsSharedElements(): Boolean {
        return false
    }

    override fun isDismissEnabled(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Mute state is read here, before setupViews applies it to the button and player.
        sharePreferenceManager = PurchaseManager.getInstance(context)
        isMuted = sharePreferenceManager.isMuted()
    }

    companion object {
        /**
         * Builds a fragment with no arguments; the item to show comes from the base class's
         * selection callbacks.
         */
        fun createFragment(): VideoDetailFragment {
            return VideoDetailFragment()
        }
    }
}
