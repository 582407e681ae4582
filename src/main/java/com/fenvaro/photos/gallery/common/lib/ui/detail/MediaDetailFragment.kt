/*
 * Drives a full-screen media viewer: it wires the toolbar, bottom control bar, play and mute
 * buttons and a scrollable video frame strip to the pages and view model inherited from
 * DetailFragment. User actions such as delete, trash, restore, rename, move and copy either call
 * the view model directly or, under scoped storage, first ask for a system grant whose numbered
 * request code comes back through onActivityResult. Every change to the visible list goes through
 * showInViewer, which keeps DetailDataHolder.mediaItems sorted so the binary search in
 * updateItemState stays valid. Video progress and the frame strip drive each other through the
 * shared paused, touching, scrolling and resumePending flags. onAttach, onCreate and setupViews
 * must run, in that order, before any control is used.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.print.PrintHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity
import com.fenvaro.photos.gallery.common.lib.viewmodel.DetailViewModel
import com.fenvaro.photos.gallery.common.lib.widget.GalleryDetailBottomControlBar
import com.fenvaro.photos.gallery.data.DataConfig
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder
import com.fenvaro.photos.gallery.simple.ext.GalleryExt
import com.fenvaro.photos.gallery.simple.ext.getAccelerometerRotation
import com.fenvaro.photos.gallery.simple.ext.isImageInfoEnabled
import com.fenvaro.photos.gallery.simple.ext.isLandscape
import com.fenvaro.photos.gallery.simple.ext.isPro
import com.fenvaro.photos.gallery.simple.ext.isVideoInfoEnabled
import com.fenvaro.photos.gallery.simple.ext.toThemeWrapper
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import com.fenvaro.photos.gallery.simple.widget.video.frame.VideoThumbnailView

import promotion.PromotionConfig
import gift.GiftManager

import controls.BottomControlCallback

import dialogs.MediaActions

import galleryres.R
import android.media.AudioManager

import app.util.DateUtils
import app.util.StoragePaths


import java.util.Collections

import kotlin.math.abs

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

import operation.MediaOperationListener

import photo.detail.DetailFragment

import app.purchase.PurchaseManager

import prompts.showRemovePrivateDialog
import prompts.showRestoreDialog

import slideshow.SlideShowController
import slideshow.SlideShowSetting
import slideshow.SlideshowCallback

import app.dialog2.DetailDialog
import util.DisplayUtils

/**
 * Subclasses supply the popup menu per item and may hook extra menu items, removed items, toolbar
 * items and whether the rotate button is kept up to date.
 */
abstract class MediaDetailFragment : DetailFragment() {
    protected val viewModel: DetailViewModel by activityViewModels()
    /**
     * Holds the items waiting for a scoped-storage move grant; it is cleared and filled in
     * onActivityResult for request code 9 and read back for request code 8 and in
     * MediaListListener.onMoved.
     */
    private val mediaList = mutableListOf<MediaItem>()
    /**
     * One listener instance is shared by rename, move and private-album restore calls, so all
     * their results land in the same callbacks.
     */
    private val mediaListListener = MediaListListener(this)
    /**
     * Created in setupViews; isVideoPlaying, onMediaItemSelected and the playback callbacks touch
     * it, so none of them may run before the view is set up.
     */
    private lateinit var slideControl: SlideShowController

    /**
     * Exposes the same list object as mediaList, so clearing or filling it here changes what
     * MediaListListener compares against.
     */
    protected val selectedItemList: MutableList<MediaItem>
        get() = mediaList

    val onlineOperationListener: MediaOperationListener
        get() = mediaListListener

    /**
     * Each callback toggles the controls only when their state differs from the one it wants, so a
     * repeated start or stop does not flip them back.
     */
    private val slideShowListener = object : SlideshowCallback {
        override fun onStop() {
            if (controlsHidden) {
                controlsController.toggle()
            }
        }

        override fun onStart() {
            if (!controlsHidden) {
                controlsController.toggle()
            }
        }
    }

    /** 设置 Toolbar 菜单 */
    override fun getToolbarMenuResId(): Int = R.menu.menu_detail_toolbar

    /** 设置 Popup 菜单 */
    abstract override fun getPopupMenuResId(mediaItem: MediaItem): Int

    /**
     * Called for the popup entry menu_extra with the item shown at that moment; does nothing
     * unless overridden.
     */
    open fun onExtraMenuItemClick(mediaItem: MediaItem) = Unit

    /**
     * Called from MediaListListener.onRemoved before the removed items are dropped from the pages.
     */
    open fun onItemsRemoved(items: MutableList<MediaItem>) = Unit

    /**
     * Receives every toolbar item except the rotate button; returning false tells the toolbar the
     * click was not handled.
     */
    open fun onToolbarMenuItemSelected(menuItem: MenuItem): Boolean {
        return false
    }

    // Whether the screen rotation button is updated
    open fun isOnRotationChangeOrientationEnabled(): Boolean = true

    /**
     * Turns the results of view-model operations into toasts and page-list updates, and patches
     * the shown item in place after a rename.
     */
    private inner class MediaListListener(private val owner: MediaDetailFragment) : MediaOperationListener {
        /**
         * Under scoped storage the list and toast are updated only when the moved batch is as
         * large as selectedItemList, the list filled before the write grant; otherwise the update
         * always happens and the toast needs both lists non-empty.
         */
        override fun onMoved(oldList: MutableList<MediaItem>, newList: MutableList<MediaItem>) {
            super.onMoved(oldList, newList)
            if (StoragePaths.isScopedStorage()) {
                if (oldList.size == owner.selectedItemList.size) {
                    Toast.makeText(context, R.string.move_success, Toast.LENGTH_SHORT).show()
                    viewModel.removeAndAddItems(oldList, newList)
                    showInViewer(oldList, newList)
                }
            } else {
                // removeAndAddItems updates the view model, and showInViewer then swaps the old
                // items for the new ones in the pager list.
                viewModel.removeAndAddItems(oldList, newList)
                showInViewer(oldList, newList)
                if (oldList.isNotEmpty() && newList.isNotEmpty()) {
                    Toast.makeText(context, R.string.move_success, Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * Only the path and display name are copied, and only when the renamed item has the same
         * id as the one on screen; other fields of the shown item stay as they were.
         */
        override fun onRenamed(newItem: MediaItem) {
            currentMediaItem?.let { currentMediaItem ->
                if (currentMediaItem.id == newItem.id) {
                    currentMediaItem.path = newItem.path
                    currentMediaItem.displayName = newItem.displayName
                }
            }
        }

        /**
         * The subclass hook runs first, while the removed items are still in the page list.
         */
        override fun onRemoved(mediaList: MutableList<MediaItem>) {
            onItemsRemoved(mediaList)
            showInViewer(mediaList, emptyList())
        }

        /**
         * Restored items leave this viewer, since it shows trashed or private items that are now
         * elsewhere.
         */
        override fun onItemsRestored(mediaList: MutableList<MediaItem>) {
            showInViewer(mediaList, emptyList())
        }
    }

    /**
     * The shared view model can name an item to show; updateItemState moves the pager to it once
     * its view lifecycle is active.
     */
    override fun observeData() {
        super.observeData()
        viewModel.mediaItemLiveData.observe(viewLifecycleOwner) { mediaItem ->
            updateItemState(mediaItem)
        }
    }

    private val controlsCallback = object : BottomControlCallback {

        // Returns quietly when the fragment is detached or no item is shown, so the menu never
        // opens for nothing.
        override fun onMoreClick(view: View) {
            val activity = this@MediaDetailFragment.activity ?: return
            val mediaItem = currentMediaItem ?: return
            val themeWrapper = activity.toThemeWrapper()
            // For these three DataConfig.type values the popup uses DetailPopupMenuTheme on the
            // fragment context; any other type uses the activity's own theme wrapper.
            val wrapper = if (DataConfig.type == 2 ||
                DataConfig.type == 5 ||
                DataConfig.type == 4
            ) {
                ContextThemeWrapper(this@MediaDetailFragment.context, R.style.DetailPopupMenuTheme)
            } else {
                themeWrapper
            }
            PopupMenu(wrapper, view).apply {
                inflate(getPopupMenuResId(mediaItem))
                setOnMenuItemClickListener(popupMenuListener)
                // A slideshow over a single item has nowhere to go, so the entry is shown only
                // when the list holds more than one item.
                menu.findItem(R.id.menu_slideshow)
                    .isVisible = getMediaList().size > 1
            }.show()
        }

        // The favorite flag from the bar is passed as is, so the same call both adds and removes.
        override fun onFavoriteClick(favorite: Boolean) {
            currentMediaItem?.let { mediaItem ->
                viewModel.add2Favorite(mutableListOf(mediaItem), favorite)
            }
        }

        override fun onRotateClick() {
            toggleOrientation()
        }

        // showRecyclerCheck, read from the arguments in onCreate, decides whether the dialog
        // offers the recycle bin; the user's choice comes back as toRecycleBin.
        override fun onDeleteClick() {
            context?.let { ctx ->
                MediaActions.confirmDelete(ctx, showRecyclerCheck) { toRecycleBin ->
                    deleteCurrentItem(toRecycleBin)
                }
            }
        }

        override fun onEditClick() {
            val mediaItem = currentMediaItem ?: return
            // The editor code comes from the argument "key-editor_code"; a missing argument or
            // missing bundle both give -1.
            GalleryExt.editMedia(this@MediaDetailFragment, mediaItem, arguments?.getInt("key-editor_code", -1) ?: -1)
        }

        // The click count is raised before sharing, even if no share target is chosen.
        override fun onShareClick() {
            val ctx = context ?: return
            val mediaItem = currentMediaItem ?: return
            viewModel.addMediaClickTimes(mediaItem)
            GalleryExt.shareMedia(this@MediaDetailFragment, mediaItem.getShareUri(ctx), mediaItem.mimeType)
        }

        override fun onRestoreClick() {
            // Under scoped storage the system grant replaces the dialog; its result arrives as
            // request code 7 in onActivityResult.
            if (StoragePaths.isScopedStorage()) {
                currentMediaItem?.let { mediaItem ->
                    GalleryExt.requestUntrash(this@MediaDetailFragment, mutableListOf(mediaItem), 7)
                }
                return
            }
            // Without scoped storage the restore runs straight from the dialog; the current item
            // is read again when the user confirms, not when the dialog opens.
            context?.let { ctx ->
                showRestoreDialog(ctx) {
                    currentMediaItem?.let {
                        viewModel.restoreFromRecyclerBin(mutableListOf(it))
                    }
                }
            }
        }

        // The shared mediaListListener receives the result, so onItemsRestored drops the item from
        // the pages.
        override fun onRemovePrivateClick() {
            context?.let { ctx ->
                showRemovePrivateDialog(ctx) {
                    currentMediaItem?.let {
                        viewModel.restoreFromPrivateAlbum(mutableListOf(it), mediaListListener)
                    }
                }
            }
        }
    }

    /**
     * Kept as one field so every popup shown by onMoreClick shares the same handler.
     */
    private val popupMenuListener = PopupMenu.OnMenuItemClickListener { menuItem ->
        onPopupMenuItemClick(menuItem)
    }

    /**
     * The rotate item is handled here and reported as handled; every other item goes to the
     * overridable onToolbarMenuItemSelected.
     */
    private val toolbarMenuListener = Toolbar.OnMenuItemClickListener { menuItem ->
        if (menuItem?.itemId == R.id.menu_screen_rotate) {
            toggleOrientation()
            return@OnMenuItemClickListener true
        }
        onToolbarMenuItemSelected(menuItem)
    }

    /**
     * The toolbar is the container the base class hides and shows as the top controls.
     */
    override fun getControlsContainer(): ViewGroup = toolbar

    /**
     * Reports the slideshow controller's running state; updatePlayButtonVisibility hides the play
     * button while this is true.
     */
    override fun isVideoPlaying(): Boolean {
        return slideControl.isRunning()
    }

    /**
     * Shows the controls when controlsHidden is false; the play button and progress bar appear
     * only for a video item.
     */
    override fun onControlsHidden() {
        if (!controlsHidden) {
            toolbar.visibility = View.VISIBLE
            val mediaItem = currentMediaItem
            val isVideo = mediaItem is VideoItem
            playButton.visibility = if (isVideo) View.VISIBLE else View.GONE
            bottomControlBar.visibility = View.VISIBLE
            toolbarGradientView.visibility = View.VISIBLE
            bottomGradientView.visibility = View.VISIBLE
            if (isVideo) {
                videoProgressLayout.visibility = View.VISIBLE
            }
        }
    }

    // 缩略图列表是否在滚动
    private var scrolling = false

    // 是否正在触摸缩略图列表
    private var touching = false

    // 视频是否暂停播放
    private var paused = false

    /**
     * Set by onMuteChanged and cleared on each new item; while set, the delayed auto-hide in
     * onPlaybackStart does nothing.
     */
    private var hidden = false

    /**
     * True when the strip must not resume playback after a seek: either the video was already
     * paused when the touch began, or a resume has just been made.
     */
    private var resumePending = false

    /**
     * Loaded from PurchaseManager in onAttach and written back there on each mute tap.
     */
    private var muted = false
    /**
     * Read from "key-show-recycler_check" in onCreate and passed to the delete confirmation.
     */
    private var showRecyclerCheck = false

    /**
     * Resets playback state for a newly shown page: paused is true until onPlaybackStart runs, and
     * the slideshow is paused while a video is on screen.
     */
    override fun onMediaItemSelected(mediaItem: MediaItem?) {
        paused = true
        hidden = false
        if (mediaItem != null) {
            // The title and bottom icons are set in posted runnables, so they run after the views
            // finish their current layout pass.
            titleView.post {
                updateTitle(mediaItem)
            }
            bottomControlBar.mFavorited = mediaItem.isFavorite
            bottomControlBar.post {
                updateBottomIcons(mediaItem)
            }
            labelView.text = mediaItem.label ?: ""
            val isVideo = mediaItem is VideoItem
            // Called before the video state below is set; for images it hides the play button and
            // progress bar.
            updatePlayButtonVisibility(isVideo)
            if (isVideo) {
                playButton.isSelected = false
                slideControl.setPaused(true)
                videoDuration = (mediaItem as VideoItem).duration
                videoTotalTimeView.text = DateUtils.formatDuration(videoDuration)
                videoCurrentTimeView.text = DateUtils.formatDuration(0L)
                val path = mediaItem.path
                if (path != null) {
                    // The frame count is half the duration in seconds, capped at 20 and at least
                    // 1: 30000 ms gives 15, 60000 ms gives 30 and so 20, 1500 ms gives 0 and so 1.
                    val seconds = videoDuration / 1000L / 2
                    val count = when {
                        seconds >= 20L -> 20
                        seconds > 0L -> seconds.toInt()
                        else -> 1
                    }
                    // The end of the range is the duration multiplied by 1000, not the duration
                    // itself.
                    videoThumbView.loadFrames(path, 0L, videoDuration * 1000L, count)
                    // Sets the strip width at once from the current item width;
                    // OnItemWidthChangeListener replaces it when the item width changes.
                    totalThumbWidth = videoThumbView.mItemWidth * count
                }
            }
            // The info button is on for an image only if image info is enabled, and for a video
            // only if video info is enabled.
            bottomControlBar.setInfoEnabled((mediaItem is ImageItem && imageInfoEnabled) || (isVideo && videoInfoEnabled))
        }
    }

    private var videoDuration = 0L
    private var imageInfoEnabled = false
    private var videoInfoEnabled = false

    /**
     * Playback of a video pauses the slideshow so it does not leave the page mid-play.
     */
    override fun onPlaybackStart() {
        slideControl.setPaused(true)
        paused = false
        playButton.isSelected = true
        if (!controlsHidden) {
            // After 2 seconds the controls hide, but only if, by then, they are still shown,
            // playback has not paused, mute has not been toggled, no dismiss is running and the
            // frame strip is not being touched.
            playButton.postDelayed({
                if (!controlsHidden && !paused && !hidden && !dismissing && !touching) {
                    controlsController.toggle()
                }
            }, 2000L)
        }
    }

    /**
     * End of a video lets the slideshow step to the next page.
     */
    override fun onPlaybackToggle() {
        slideControl.playNext()
    }

    override fun onPlaybackStop() {
        super.onPlaybackStop()
        // The slideshow pause set in onPlaybackStart is lifted here, and the time and strip go
        // back to the start.
        slideControl.setPaused(false)
        paused = true
        playButton.isSelected = false
        videoCurrentTimeView.text = DateUtils.formatDuration(0L)
        videoThumbView.scrollToPosition(0)
    }

    /**
     * Only the button and flag change here; resuming is left to onPlayClicked or the frame strip.
     */
    override fun onPlaybackPause() {
        super.onPlaybackPause()
        playButton.isSelected = false
        paused = true
    }

    /**
     * Maps playback time onto the frame strip so it scrolls with the video.
     */
    override fun onProgressChanged(currentTime: Long, duration: Long) {
        // While paused, the user owns the strip; skipping here keeps this scroll from fighting the
        // seek done in onScrolled.
        if (paused) return

        videoCurrentTimeView.text = DateUtils.formatDuration(currentTime)
        val lm = videoThumbView.layoutManager as LinearLayoutManager
        // The strip's pixel distance is the share of time played times totalThumbWidth, for
        // example 3000 of 10000 ms over 2000 px gives 600.
        var moveDistance = totalThumbWidth * (currentTime * 1f / duration)
        val position: Int
        // The first half-screen of distance stays on position 0 and the offset alone moves the
        // strip.
        if (moveDistance <= videoThumbView.mHalfScreenWidth) {
            position = 0
        } else {
            val distance = moveDistance - videoThumbView.mHalfScreenWidth
            // Past the half screen each item covers mItemWidth: with half width 540 and item width
            // 100, 600 leaves 60, so position 1 with remainder 60.
            position = (distance / videoThumbView.mItemWidth).toInt() + 1
            moveDistance = distance % videoThumbView.mItemWidth
        }
        // A negative offset shifts the item left by the remainder, giving
        // scrollToPositionWithOffset(1, -60) in the example above.
        lm.scrollToPositionWithOffset(position, -moveDistance.toInt())
    }

    /**
     * Puts the full duration back into the total time view once the video ends.
     */
    override fun onPlaybackComplete() {
        super.onPlaybackComplete()
        videoTotalTimeView.text = DateUtils.formatDuration(videoDuration)
    }

    /**
     * Despite its name, the flag here sets the overlay: false shows the gradients, the video
     * controls and the fullscreen spacer, while true hides them and shows the label instead.
     */
    override fun onMuteChanged(isMute: Boolean) {
        super.onMuteChanged(isMute)
        // Blocks the pending auto-hide from onPlaybackStart until the next item is selected.
        hidden = true
        val mediaItem = currentMediaItem
        if (mediaItem != null && mediaItem is VideoItem) {
            playButton.visibility = if (!isMute) View.VISIBLE else View.GONE
            videoProgressLayout.visibility = if (!isMute) View.VISIBLE else View.GONE
        }
        toolbarGradientView.visibility = if (!isMute) View.VISIBLE else View.GONE
        bottomGradientView.visibility = if (!isMute) View.VISIBLE else View.GONE
        if (fullScreen) {
            statusBarPlaceHolder?.visibility = if (!isMute) View.VISIBLE else View.GONE
        }
        // The label is shown exactly when the other overlays are hidden.
        labelView.visibility = if (!isMute) View.GONE else View.VISIBLE
    }

    /**
     * In landscape no bottom container is returned, so the base class handles only the toolbar
     * there.
     */
    override fun getBottomControlsContainer(): ViewGroup? {
        return if (!bottomControlBar.context.isLandscape()) bottomControlBar else null
    }

    override fun isDetailControlsEnabled(): Boolean = true

    /**
     * Opens a set-as flow for the item: a project dialog on some builds, an ACTION_ATTACH_DATA
     * chooser on all others.
     */
    private fun shareMediaItem(mediaItem: MediaItem) {
        context ?: return
        // The check is a plain substring match on Build.DISPLAY.
        if (Build.DISPLAY.contains("Flyme")) {
            DetailDialog.showSetAs(
                this,
                mediaItem.path,
                -1,
                false
            )
        } else {
            // Read permission on the display URI is granted so the chosen app can open it.
            startActivity(Intent.createChooser(Intent().apply {
                action = Intent.ACTION_ATTACH_DATA
                setDataAndType(mediaItem.displayUri, mediaItem.mimeType)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }, getString(R.string.set_as)))
        }
    }

    /**
     * Hands the item to an external editor; only image and video items get a data type, other item
     * types leave the intent without one.
     */
    private fun editMediaItem(mediaItem: MediaItem) {
        val ctx = activity ?: return
        val intent = Intent(Intent.ACTION_EDIT).apply {
            when (mediaItem) {
                is ImageItem -> {
                    setDataAndType(
                        mediaItem.displayUri,
                        "image/*"
                    )
                }
                is VideoItem -> {
                    setDataAndType(
                        mediaItem.displayUri,
                        "video/*"
                    )
                }
            }
            // From API R on only read permission is granted; below it write permission is added.
            flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            } else {
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            }
        }
        // Starting the activity throws when no app handles ACTION_EDIT; the toast then names the
        // item type, and other types get none.
        try {
            ctx.startActivity(intent)
        } catch (e: Exception) {
            when (mediaItem) {
                is ImageItem -> Toast.makeText(ctx, R.string.no_app_to_edit_image, Toast.LENGTH_SHORT)
                    .show()
                is VideoItem -> Toast.makeText(ctx, R.string.no_app_to_edit_video, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Prints the item fitted to the page.
     */
    private fun printMediaItem(mediaItem: MediaItem) {
        val ctx = activity ?: return
        val printHelper = PrintHelper(ctx)
        printHelper.scaleMode = PrintHelper.SCALE_MODE_FIT
        // A null display name falls back to the fenvaro_print string as the job title.
        val jobName = mediaItem.displayName ?: ctx.getString(R.string.fenvaro_print)
        printHelper.printBitmap(jobName, mediaItem.displayUri)
    }

    /**
     * Handles popup entries for the item shown at click time; unknown ids and a missing item do
     * nothing.
     */
    private fun onPopupMenuItemClick(menuItem: MenuItem): Boolean {
        val mediaItem = currentMediaItem
        if (mediaItem != null) {
            when (menuItem.itemId) {
                R.id.menu_set_as -> shareMediaItem(mediaItem)
                R.id.menu_rename -> {
                    context?.let { ctx ->
                        MediaActions.showRenameDialog(ctx, mediaItem) { newName, newPath ->
                            renameItem(mediaItem, newName, newPath)
                        }
                    }
                }
                R.id.menu_open_with -> editMediaItem(mediaItem)
                R.id.menu_print -> printMediaItem(mediaItem)
                R.id.menu_details -> DetailDialog.newInstance(mediaItem)
                    .show(childFragmentManager, DetailDialog::class.simpleName)
                R.id.menu_label -> showLabelDialog(mediaItem)
                R.id.menu_slideshow -> startSlideShow()
                R.id.menu_extra -> onExtraMenuItemClick(mediaItem)
                R.id.menu_copy -> {
                    if (mediaItem is VideoItem) {
                        currentPageFragment?.pauseVideo()
                        playButton.isSelected = false
                    }
                    // A playing video is paused first so it does not keep running behind the
                    // picker; the picker result comes back as request code 16.
                    launchPicker(16, mediaItem)
                }
                R.id.menu_move -> {
                    if (mediaItem is VideoItem) {
                        currentPageFragment?.pauseVideo()
                        playButton.isSelected = false
                    }
                    // Same as copy, but the picked album returns as request code 9, which starts
                    // the move flow.
                    launchPicker(9, mediaItem)
                }
            }
        }
        // The click is always reported as consumed, even when no item was shown.
        return true
    }

    /**
     * Flips the mute state, saves it, and takes audio focus only when sound turns on while a video
     * plays; in all other cases focus is given up.
     */
    private fun onMuteClicked(pc: PlayerController, v: View) {
        muted = !muted
        muteButton.isSelected = !muted
        sharePreferenceManager.setMuted(muted)
        pc.setMuted(muted)
        // isPlaying is checked after setMuted, so a paused video does not grab focus.
        if (!muted && pc.isPlaying()) {
            audioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        } else {
            audioManager?.abandonAudioFocus(null)
        }
    }

    private fun onBackClicked(v: View) {
        activity?.onBackPressed()
    }

    /**
     * The button's selected state stands for playing, so the tap pauses or plays and then inverts
     * that state.
     */
    private fun onPlayClicked(v: View) {
        currentPageFragment?.let { playback ->
            val selected = v.isSelected
            if (selected) {
                playback.pauseVideo()
                paused = true
            } else {
                playback.playVideo()
                paused = false
            }
            // Nothing happens, not even the state flip, when no page fragment is current.
            v.isSelected = !selected
        }
    }

    /**
     * Set in onAttach; toggleOrientation, onMuteClicked and onAttach read or write the saved
     * orientation and mute flag through it.
     */
    private lateinit var sharePreferenceManager: PurchaseManager

    /**
     * Loaded in onAttach; 0 selects the mode where rotate switches between two fixed orientations,
     * any other value selects the lock and unlock mode.
     */
    private var orientationSetting = -1
    /**
     * Restored in onCreate and saved in onSaveInstanceState, so the lock survives recreation.
     */
    private var screenLocked = false

    private var rootLayout: ViewGroup? = null
    private lateinit var playButton: AppCompatImageView
    private lateinit var videoProgressLayout: ViewGroup
    private lateinit var videoTotalTimeView: TextView
    private lateinit var videoCurrentTimeView: TextView
    private lateinit var videoThumbView: VideoThumbnailView
    private lateinit var videoTimeLayout: View
    private lateinit var toolbarGradientView: View
    private lateinit var bottomGradientView: View
    private lateinit var titleView: TextView
    private lateinit var subTitleView: TextView
    private lateinit var toolbar: Toolbar
    private lateinit var bottomControlBar: GalleryDetailBottomControlBar
    private lateinit var labelView: AppCompatTextView

    /**
     * Works out a requested orientation for the activity and a value to save, based on the current
     * configuration orientation.
     */
    private fun toggleOrientation() {
        val orientation = resources.configuration.orientation
        var savedOrientation = -1
        var requestedOrientation = 0
        // In this mode each tap picks the other fixed value: configuration orientation 1 saves 1
        // and requests 0, any other saves 0 and requests 1; the value is saved even when no
        // activity is attached.
        if (orientationSetting == 0) {
            val activity = activity
            if (activity != null) {
                if (orientation == 1) {
                    savedOrientation = 1
                } else {
                    savedOrientation = 0
                    requestedOrientation = 1
                }
                activity.requestedOrientation = requestedOrientation
            }
            sharePreferenceManager.setScreenOrientation(savedOrientation)
        } else {
            val activity = activity
            if (activity != null) {
                // Locking mirrors the mapping of the other branch: orientation 1 saves 0 and
                // requests 1, any other saves 1 and requests 0.
                if (!screenLocked) {
                    screenLocked = true
                    if (orientation == 1) {
                        savedOrientation = 0
                        requestedOrientation = 1
                    } else {
                        savedOrientation = 1
                    }
                    activity.requestedOrientation = requestedOrientation
                } else {
                    screenLocked = false
                    // Unlocking requests 2 and leaves savedOrientation at -1 before it is saved.
                    activity.requestedOrientation = 2
                }
                // In this branch nothing is saved when no activity is attached.
                sharePreferenceManager.setScreenOrientation(savedOrientation)
            }
        }
        // Refreshes the rotate icon so it matches the new screenLocked value.
        updateToolbarIcons()
    }

    /**
     * Removes the shown item either to the recycle bin or for good; items already recycled always
     * go for good.
     */
    private fun deleteCurrentItem(toRecycleBin: Boolean) {
        val mediaItem = currentMediaItem ?: return
        val list = mutableListOf(mediaItem)
        // Under scoped storage the system grant comes first, and the view model is updated in
        // onActivityResult for request code 4 or 2.
        if (StoragePaths.isScopedStorage()) {
            if (!mediaItem.isRecycled && toRecycleBin) {
                GalleryExt.requestTrash(this, list, 4)
            } else {
                GalleryExt.requestDelete(this, list, 2)
            }
        } else if (!mediaItem.isRecycled && toRecycleBin) {
            viewModel.moveMediaToTrash(list)
            // Without scoped storage the item leaves the pages at once after the view-model call.
            showInViewer(list, emptyList())
        } else {
            viewModel.deleteMediaForever(list)
            showInViewer(list, emptyList())
        }
    }

    /**
     * In landscape the header and subtitle are hidden and the pager and content layout fit system
     * windows; in portrait fitsSystemWindows is left untouched.
     */
    private fun applyInsets() {
        val isLandscape = bottomControlBar.context.isLandscape()
        val visibility = if (isLandscape) View.GONE else View.VISIBLE
        getHeaderView().visibility = visibility
        subTitleView.visibility = visibility
        if (isLandscape) {
            // Only set to true here; nothing on this path sets it back in portrait.
            viewPager.fitsSystemWindows = true
            view?.findViewById<ViewGroup>(R.id.detail_content_layout)?.fitsSystemWindows = true
        }
    }

    private lateinit var giftSwitchView: GiftSwitchView

    /**
     * Portrait puts the gift view into the toolbar menu item; landscape uses the gift view inside
     * the bottom bar and inflates the landscape toolbar menu without a click listener.
     */
    private fun setupGiftSwitch() {
        val context = toolbar.context
        if (!context.isLandscape()) {
            toolbar.inflateMenu(getToolbarMenuResId())
            toolbar.setOnMenuItemClickListener(toolbarMenuListener)
            val giftView = layoutInflater.inflate(R.layout.detail_toolbar_gift_item, null)
            giftSwitchView = giftView.findViewById(R.id.iv_gift_cover)
            giftSwitchView.bindLifecycle(lifecycle)
            val item = toolbar.menu.findItem(R.id.menu_gift_switch)
            // The gift shows only when promotion gifts are enabled and the user is not pro;
            // otherwise both view and menu item are hidden.
            if (PromotionConfig.isGiftEnabled() && !context.isPro()) {
                giftSwitchView.visibility = View.VISIBLE
                item.actionView = giftView
                GiftManager.showGift(activity, giftSwitchView)
                item.isVisible = true
            } else {
                giftSwitchView.visibility = View.GONE
                item.isVisible = false
            }
        } else {
            // This menu has no listener attached, so the rotate control in landscape goes through
            // the bottom bar's onRotateClick.
            toolbar.inflateMenu(R.menu.menu_detail_toolbar_landscape)
            giftSwitchView = bottomControlBar.findViewById(R.id.iv_gift_cover)
            if (PromotionConfig.isGiftEnabled() && !context.isPro()) {
                GiftManager.showGift(activity, giftSwitchView)
                giftSwitchView.visibility = View.VISIBLE
            } else {
                giftSwitchView.visibility = View.GONE
            }
        }
        // Binds the gift view to the fragment lifecycle on both paths; in portrait it has already
        // been bound once above.
        giftSwitchView.bindLifecycle(lifecycle)
    }

    /**
     * Picks the rotate icon for orientationSetting and screenLocked, in the toolbar when portrait
     * and the item exists, otherwise in the bottom bar.
     */
    private fun updateToolbarIcons() {
        if (!isOnRotationChangeOrientationEnabled()) {
            return
        }
        val item = toolbar.menu.findItem(R.id.menu_screen_rotate)
        if (orientationSetting == 0) {
            // With no lock icon resolved from the theme, nothing is shown in this mode.
            val icon = lockIcon
            if (icon != null) {
                if (!toolbar.context.isLandscape() && item != null) {
                    item.isVisible = true
                    item.icon = icon
                } else {
                    bottomControlBar.showRotateIcon(icon)
                }
            }
        } else {
            if (!toolbar.context.isLandscape() && item != null) {
                item.isVisible = true
                if (!screenLocked) {
                    unlockIcon?.let { item.icon = it }
                } else {
                    item.setIcon(R.drawable.ic_screen_rotate_locked)
                }
            } else if (screenLocked) {
                bottomControlBar.showRotateLocked()
            } else {
                unlockIcon?.let { bottomControlBar.showRotateUnlocked(it) }
            }
        }
        // On SDK level 26 the rotate control is hidden in both places, overriding what was set
        // above.
        if (Build.VERSION.SDK_INT == 26) {
            item?.isVisible = false
            bottomControlBar.hideRotate()
        }
    }

    /**
     * The play button and progress bar show only for a video while the controls are visible and
     * the slideshow is not running.
     */
    private fun updatePlayButtonVisibility(isVideo: Boolean) {
        if (isVideo && !controlsHidden && !isVideoPlaying()) {
            playButton.visibility = View.VISIBLE
            videoProgressLayout.visibility = View.VISIBLE
        } else {
            playButton.visibility = View.GONE
            videoProgressLayout.visibility = View.GONE
        }
    }

    private var statusBarPlaceHolder: View? = null
    private var fullScreen = false

    private var lockIcon: Drawable? = null
    private var unlockIcon: Drawable? = null

    /**
     * Only in full-screen mode: moves the top layout down by the status bar height and adds a
     * colored spacer view of that height in its place.
     */
    private fun addStatusBarSpacer(root: View) {
        if (fullScreen) {
            val ctx = root.context
            val statusBarHeight = DisplayUtils.getStatusBarHeight(ctx)
            val lp = rootLayout?.layoutParams
            // The margin applies only when the top layout sits in a ConstraintLayout; other
            // parents keep their margin.
            if (lp is ConstraintLayout.LayoutParams) {
                lp.topMargin = statusBarHeight
            }
            rootLayout?.fitsSystemWindows = false
            getHeaderView().fitsSystemWindows = false
            val spacer = View(ctx)
            spacer.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
            spacer.setBackgroundColor(DisplayUtils.getAttrColor(ctx, R.attr.detailStatusBarColor))
            // The spacer is added only when the root is a ViewGroup, yet it is still kept for
            // onMuteChanged.
            if (root is ViewGroup) {
                root.addView(spacer)
            }
            // Kept so onMuteChanged can show or hide it with the rest of the overlay.
            statusBarPlaceHolder = spacer
        }
    }

    /**
     * Binds every view and listener; the lateinit fields are set here, so later callbacks assume
     * this has run.
     */
    override fun setupViews(view: View) {
        imageInfoEnabled = isImageInfoEnabled()
        videoInfoEnabled = isVideoInfoEnabled()
        val ctx = view.context
        // Both icons come from theme attributes and may be null; updateToolbarIcons checks for
        // that.
        lockIcon = DisplayUtils.getAttrDrawable(ctx, R.attr.detailRotateIcon)
        unlockIcon = DisplayUtils.getAttrDrawable(ctx, R.attr.detailRotateUnlockIcon)
        // fullScreen must already be read from the arguments in onCreate, or the top layout is
        // never bound.
        if (fullScreen) {
            rootLayout = view.findViewById(R.id.detail_top_layout)
        }
        toolbar = view.findViewById<Toolbar>(R.id.gallery_detail_toolbar).also {
            it.setNavigationOnClickListener(::onBackClicked)
        }
        titleView = view.findViewById(R.id.tv_title)
        subTitleView = view.findViewById(R.id.tv_subtitle)
        bottomControlBar = view.findViewById<GalleryDetailBottomControlBar>(R.id.gallery_detail_bottom_bar).also {
            it.mCallback = controlsCallback
        }
        toolbarGradientView = view.findViewById(R.id.toolbar_gradient)
        bottomGradientView = view.findViewById(R.id.bottom_bar_gradient_banner)
        labelView = view.findViewById(R.id.detail_label)

        // The slideshow uses the saved setting, the pager, and the current media list, and reports
        // start and stop to slideShowListener.
        val slideShowString = SlideShowSetting.load(view.context)
        // getMediaList is read once here, so the controller holds the list as it is at this point.
        slideControl = SlideShowController(slideShowString, viewPager, getMediaList(), slideShowListener)

        playButton = view.findViewById<AppCompatImageView>(R.id.detail_play_btn).also {
            it.setOnClickListener(::onPlayClicked)
        }

        videoProgressLayout = view.findViewById(R.id.video_progress_layout)
        videoTotalTimeView = view.findViewById(R.id.video_progress_total_time)
        videoCurrentTimeView = view.findViewById(R.id.video_progress_current_time)
        videoThumbView = view.findViewById(R.id.video_thumb_list)
        videoTimeLayout = view.findViewById(R.id.video_time_layout)
        // Hooks the strip's touch and scroll listeners before any video is loaded.
        setupVideoThumbList(videoThumbView)
        muteButton = view.findViewById(R.id.cgallery_detail_video_mute)
        // Selected means sound on, so it is the inverse of muted, which onAttach loaded.
        muteButton.isSelected = !muted
        val pc = PlayerController.getInstance(muteButton.context)
        pc.setMuted(muted)
        muteButton.setOnClickListener { v ->
            onMuteClicked(pc, v)
        }
        // Order matters: applyInsets and setupGiftSwitch need the bottom bar and toolbar bound
        // above, and updateToolbarIcons needs the menu that setupGiftSwitch inflates.
        applyInsets()
        setupGiftSwitch()
        updateToolbarIcons()
        // Runs last so the spacer goes on top of the finished layout.
        addStatusBarSpacer(view)
    }

    /**
     * Pixel width of all frames; used to map between strip distance and playback share.
     */
    private var totalThumbWidth = 0

    /**
     * Pauses playback while the user drags the strip and resumes it afterwards unless it was
     * already paused before the touch.
     */
    private fun onVideoThumbTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Saves whether the video was already paused, so lifting the finger does not start
                // a video the user had stopped.
                resumePending = paused
                videoTimeLayout.visibility = View.VISIBLE
                currentPageFragment?.pauseVideo()
                playButton.isSelected = false
                touching = true
                paused = true
            }
            // The resume waits 400 ms and is skipped while the strip still scrolls; the
            // scroll-idle handler then does the same through hideVideoTime.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                touching = false
                // Setting resumePending after resuming stops this runnable and hideVideoTime from
                // both resuming the same seek.
                videoTimeLayout.postDelayed({
                    if (!scrolling) {
                        if (paused && !resumePending) {
                            currentPageFragment?.playVideo()
                            playButton.isSelected = true
                            paused = false
                            resumePending = true
                        }
                        videoTimeLayout.visibility = View.INVISIBLE
                    }
                }, 400L)
            }
        }
        // Returning false lets the RecyclerView still handle the drag.
        return false
    }

    /**
     * Wires the frame strip so its width, touches and scrolling control the video position.
     */
    private fun setupVideoThumbList(list: VideoThumbnailView) {
        // Keeps totalThumbWidth in step when the strip lays out items at a new width, e.g. 20
        // items of 90 px give 1800.
        list.mItemWidthChangeListener = object : VideoThumbnailView.OnItemWidthChangeListener {
            override fun onItemWidthChanged(itemCount: Int, itemWidth: Int) {
                totalThumbWidth = itemCount * itemWidth
            }
        }
        list.setOnTouchListener(::onVideoThumbTouch)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Idle clears both flags and, after 400 ms, resumes playback if the drag had
                // paused it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false
                    touching = false
                    // Posted on videoTimeLayout so it shares timing with the touch-up runnable.
                    videoTimeLayout.postDelayed({ hideVideoTime() }, 400L)
                } else {
                    scrolling = true
                }
            }

            // Converts the strip's scroll position back into a share of the video, the inverse of
            // onProgressChanged.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager as LinearLayoutManager

                var dis = 0
                val anchorPosition = lm.findFirstVisibleItemPosition()
                lm.findViewByPosition(anchorPosition)?.let {
                    // Position 0 is measured by its left edge alone; later positions add the half
                    // screen plus one item width per earlier item, e.g. anchor 3, left -30, half
                    // 540, width 100 gives 770.
                    dis = if (anchorPosition < 1) {
                        abs(it.left)
                    } else {
                        videoThumbView.mHalfScreenWidth +
                                (anchorPosition - 1) * videoThumbView.mItemWidth +
                                abs(it.left)
                    }
                }
                // With totalThumbWidth 2000 the example above gives 0.385 of the video.
                val percent = dis * 1f / totalThumbWidth

                // Seeks only while paused, so scrolls made by onProgressChanged during playback do
                // not seek.
                if (paused) {
                    currentPageFragment?.seekTo(percent)
                    videoCurrentTimeView.text = DateUtils.formatDuration((videoDuration * percent).toLong())
                }
            }
        })
    }

    // Resumes playback paused for seeking and hides the seek time
    private fun hideVideoTime() {
        // Resumes only a video the strip itself paused, then marks the resume done.
        if (paused && !resumePending) {
            currentPageFragment?.playVideo()
            playButton.isSelected = true
            paused = false
            // Stops the touch-up runnable from resuming a second time.
            resumePending = true
        }
        videoTimeLayout.visibility = View.INVISIBLE
    }

    private lateinit var muteButton: AppCompatImageView

    private var pendingAlbum: AlbumItem? = null

    /**
     * Filled by renameItem before the write grant and read back for request code 3, so they must
     * be set before that result arrives.
     */
    private lateinit var newItemName: String
    private lateinit var newItemPath: String

    /**
     * Under scoped storage a rename waits for a write grant; otherwise it runs at once with the
     * shared listener.
     */
    private fun renameItem(mediaItem: MediaItem, newName: String, newPath: String) {
        val mediaItems = mutableListOf(mediaItem)
        // The new name and path are kept in fields because only the request code comes back with
        // the grant.
        if (StoragePaths.isScopedStorage()) {
            newItemName = newName
            newItemPath = newPath
            // check external permissions first
            GalleryExt.requestWrite(this, mediaItems, 3)
        } else {
            // The result comes back through onRenamed, which updates the item on screen.
            viewModel.renameItem(mediaItem, newName, newPath, onlineOperationListener)
        }
    }

    /** The pages go on without the removed items and show the added ones in their places. */
    private fun showInViewer(removed: List<MediaItem>, added: List<MediaItem>) {
        // Matching is by id, so every page with a removed id goes, including duplicates.
        val ids = removed.map { it.id }
        // Example: pages with ids 1, 2, 3, remove 2 and add 5, giving 1, 3, 5 sorted by
        // defaultComparator; this sorting is what updateItemState's binary search relies on.
        DetailDataHolder.mediaItems.value =
            (getMediaList().filter { it.id !in ids } + added).sortedWith(MediaItem.defaultComparator())
    }

    private fun updateTitle(mediaItem: MediaItem) {
        titleView.text = mediaItem.title
        subTitleView.text = DateUtils.formatDate(mediaItem.dateTaken)
    }

    private fun updateBottomIcons(mediaItem: MediaItem) {
        bottomControlBar.mRecycled = mediaItem.isRecycled
        bottomControlBar.mPrivated = mediaItem.isPrivate
    }

    /**
     * Moves the pager to an item pushed by the view model; null is ignored.
     */
    private fun updateItemState(mediaItem: MediaItem?) {
        if (mediaItem != null) {
            pendingItem = mediaItem
            // Binary search needs the list sorted by defaultComparator, which showInViewer keeps;
            // a missing item gives a negative index and no jump.
            val index = Collections.binarySearch(getMediaList(), mediaItem, MediaItem.defaultComparator())
            // Skips the jump when the item is already current, which avoids a redundant
            // setCurrentItem.
            if (index >= 0 && index != currentIndex) {
                currentIndex = index
                viewPager.setCurrentItem(currentIndex, false)
            }
        }
    }

    /**
     * The label view shows the new label as soon as the dialog reports it.
     */
    private fun showLabelDialog(mediaItem: MediaItem) {
        AddLabelDialog.newInstance(mediaItem)
            .apply {
                setListener(object : AddLabelDialog.LabelCallback {
                    override fun onLabelAdded(label: String) {
                        labelView.text = label
                    }
                })
            }
            .show(childFragmentManager, AddLabelDialog::class.java.simpleName)
    }

    /**
     * Opens the album picker for a copy or move; the request code tells onActivityResult which
     * one.
     */
    private fun launchPicker(requestCode: Int, mediaItem: MediaItem) {
        val intent = Intent(context, GalleryPickerActivity::class.java)
        val isVideo = mediaItem is VideoItem
        // When arguments exist, the two flags are written into the fragment's own arguments
        // bundle.
        val args = arguments ?: Bundle()
        args.putBoolean("supportMoviesDir", isVideo)
        args.putBoolean("key-select-album", true)
        intent.putExtras(args)
        // The result arrives in onActivityResult under the same request code.
        startActivityForResult(
            intent,
            requestCode,
        )
    }

    /**
     * When controls are showing, the dismiss progress hides all of them, including the video
     * controls.
     */
    override fun onDismissProgress() {
        super.onDismissProgress()
        if (!controlsHidden) {
            toolbar.visibility = View.GONE
            bottomControlBar.visibility = View.GONE
            playButton.visibility = View.GONE
            toolbarGradientView.visibility = View.GONE
            bottomGradientView.visibility = View.GONE
            videoProgressLayout.visibility = View.GONE
        }
    }

    /**
     * A video page is played first if it is prepared and idle, and the slideshow is paused so it
     * waits for the video; onPlaybackToggle moves on when playback ends.
     */
    open fun startSlideShow() {
        val mediaItem = currentMediaItem
        if (mediaItem != null && mediaItem is VideoItem) {
            val page = currentPageFragment
            // A video that is already playing or not yet prepared is left alone.
            if (page != null && !page.isVideoPlaying() && page.isPrepared()) {
                page.playVideo()
            }
            // The controller is still started below while paused, so it is running but holds the
            // page.
            slideControl.setPaused(true)
        }
        // Start triggers slideShowListener.onStart, which hides the controls.
        slideControl.start()
    }

    /**
     * Finishes operations that waited for a system grant or the album picker; each request code
     * matches the call that opened it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of -1 is acted on, and only with an item on screen; everything else
        // is ignored.
        if (resultCode == -1) {
            val mediaItem = currentMediaItem ?: return
            when (requestCode) {
                // Completes requestDelete from deleteCurrentItem, then drops the item from the
                // pages.
                2 -> if (StoragePaths.isScopedStorage()) {
                    viewModel.deleteMediaForever(mutableListOf(mediaItem))
                    showInViewer(listOf(mediaItem), emptyList())
                }
                // Completes the scoped-storage rename with the name and path saved by renameItem.
                3 -> viewModel.renameItem(mediaItem, newItemName, newItemPath, onlineOperationListener)
                4 -> if (StoragePaths.isScopedStorage()) {
                    viewModel.markMediaTrashed(mutableListOf(mediaItem))
                    showInViewer(listOf(mediaItem), emptyList())
                }
                // Completes requestUntrash: the item is marked not recycled, put back in memory
                // and trashed feature items, then leaves this viewer.
                7 -> {
                    mediaItem.isRecycled = false
                    viewModel.addToMemory(mutableListOf(mediaItem))
                    viewModel.restoreTrashedFeatureItems(mutableListOf(mediaItem))
                    showInViewer(listOf(mediaItem), emptyList())
                }
                // Completes the write grant for a move; pendingAlbum and selectedItemList were set
                // under request code 9.
                8 -> pendingAlbum?.let { album ->
                    viewModel.move2Album(album, selectedItemList, mediaListListener)
                }
                // The picked album for a move; nothing happens without data or an album.
                9 -> if (data != null) {
                    val album = data.getParcelableExtra<AlbumItem>("key-result-pick-album")
                    if (album != null) {
                        // Moving to the album the item already lives in is refused with a toast.
                        if (mediaItem.bucketId.toLong() != album.bucketId) {
                            pendingAlbum = album
                            selectedItemList.clear()
                            selectedItemList.addAll(listOf(mediaItem))
                            // Under scoped storage the move waits for a write grant that returns
                            // as request code 8.
                            if (StoragePaths.isScopedStorage()) {
                                GalleryExt.requestWrite(this, selectedItemList, 8)
                            } else {
                                viewModel.move2Album(album, mutableListOf(mediaItem), mediaListListener)
                            }
                        } else {
                            Toast.makeText(context, R.string.same_album_warning, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // Copy needs no grant; the toast shows when the view model calls back.
                16 -> if (data != null) {
                    val album = data.getParcelableExtra<AlbumItem>("key-result-pick-album")
                    if (album != null) {
                        viewModel.copy2Album(album, mutableListOf(mediaItem)) {
                            Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads saved orientation and mute state before any view exists, so setupViews can use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        sharePreferenceManager = PurchaseManager.getInstance(context)
        val orientation = sharePreferenceManager.getScreenOrientation()
        orientationSetting = orientation
        // A saved value of -1 or 2 switches to mode 0 when the activity's accelerometer rotation
        // is 0; otherwise the saved value is kept.
        if (orientation == -1 || orientation == 2) {
            val activity = activity
            if (activity != null && activity.getAccelerometerRotation() == 0) {
                orientationSetting = 0
            }
        }
        // muted must be loaded here because setupViews reads it to set up the player and mute
        // button.
        muted = sharePreferenceManager.isMuted()
    }

    /**
     * Reads full-screen and recycle-check flags from arguments; a missing bundle leaves both
     * false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            fullScreen = args.getBoolean("key-full-screen")
            showRecyclerCheck = args.getBoolean("key-show-recycler_check")
        }
        if (savedInstanceState != null) {
            // The key starts with the class's simple name, so each subclass saves under its own
            // key.
            screenLocked = savedInstanceState.getBoolean(javaClass.simpleName + "key-screen-locked")
        }
    }

    /**
     * Saves the current page index to DetailDataHolder and the lock state to the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The index is written to the shared holder rather than to outState.
        DetailDataHolder.selectedIndex.value = currentIndex
        outState.putBoolean(javaClass.simpleName + "key-screen-locked", screenLocked)
    }
}
