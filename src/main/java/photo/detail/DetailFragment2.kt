/*
 * Shows a pager of media items in selection mode, where the user can tick items up to a limit,
 * play videos and go back. DetailDataHolder drives it: the item list replaces the base class's
 * items and refreshes the adapter, and the position moves the pager. The selected list also
 * updates the check button and the title count, but only when more than one item can be picked.
 * Clicking the check button posts AlbumSizeChangeEvent with 0 to add and 1 to remove; with a limit
 * of 1 it posts and closes the activity. The full-screen argument adds a status-bar strip and a
 * top margin.
 */
package photo.detail

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder
import com.fenvaro.photos.gallery.simple.ext.GalleryExt

import androidx.core.content.ContextCompat
import gallery.R

import app.event.AlbumSizeChangeEvent
import org.greenrobot.eventbus.EventBus
import util.DisplayUtils

/**
 * 图片大图管理页面
 */
class DetailFragment2: DetailFragment(), View.OnClickListener {

    private lateinit var backButton: ImageView
    /**
     * Set by newInstance or restored from saved state. 1 means single pick, -1 means no limit, and
     * any other value caps the selected list size.
     */
    private var maxSelectCount: Int = 0
    private lateinit var checkButton: ImageView
    /**
     * Local copy of the holder's selection, replaced on each emission and changed on click. It
     * stays empty in single-pick mode because nothing observes the holder then.
     */
    private val selectedItems = mutableListOf<MediaItem>()
    private lateinit var titleView: TextView
    private lateinit var playButton: AppCompatImageView
    /**
     * Turns false once the fragment is restored from saved state, which switches off
     * shared-element support.
     */
    private var selectable = true
    private var fullScreen = false
    private var statusBarView: View? = null
    private var topBarPadding: ViewGroup? = null
    private lateinit var topBar: ViewGroup

    override fun getLayoutResId(): Int {
        return R.layout.fragment_select_detail
    }

    override fun canDismissOnSwipe(): Boolean {
        return true
    }

    override fun isDismissEnabled(): Boolean {
        return true
    }

    override fun getControlsContainer(): ViewGroup = topBar

    override fun observeData() {
        // A null or empty list finishes the activity. Otherwise items are replaced in place and
        // the IDs are recomputed before notifying, so containsItem matches the new list.
        DetailDataHolder.selectModeItems.observe(viewLifecycleOwner) { photoList ->
            if (photoList.isNullOrEmpty()) {
                activity?.finish()
            } else {
                items.clear()
                items.addAll(photoList)
                pagerAdapter.updateItemIds()
                pagerAdapter.notifyDataSetChanged()
            }
        }
        DetailDataHolder.selectModePosition.observe(viewLifecycleOwner) { index ->
            currentIndex = index
            // The index is only stored if items are not loaded yet or it is out of range, for
            // example index 5 with 3 items.
            if (items.isEmpty().not() && currentIndex in items.indices) {
                viewPager.setCurrentItem(currentIndex,false)
            }
        }
    }

    override fun onControlsHidden() {
        // Acts only while controls are shown; the play button appears only for a video.
        if (controlsHidden.not()){
            topBar.visibility = View.VISIBLE
            playButton.visibility = if (currentMediaItem is VideoItem) View.VISIBLE else View.GONE
        }
    }

    override fun supportsSharedElements(): Boolean = selectable

    override fun onMediaItemSelected(item: MediaItem?) {
        updateCheckState()
        // A null item only refreshes the check state. A new video page starts in the not-playing
        // state.
        if (item != null) {
            val isVideo = item is VideoItem
            updatePlayButton(isVideo)
            if (isVideo) {
                playButton.isSelected = false
            }
        }
    }

    override fun updateBackground(hide: Boolean) {
        super.updateBackground(hide)
        val item = currentMediaItem
        if (item is VideoItem){
            // In full-screen the video's play button stays gone.
            playButton.visibility = if (fullScreen.not()) View.VISIBLE else View.GONE
        }
        if (fullScreen){
            topBarPadding?.visibility = if (hide) View.GONE else View.VISIBLE
        }
    }

    override fun onDismissProgress() {
        // During a swipe-dismiss, hides the controls unless they are already hidden.
        if (controlsHidden.not()){
            topBar.visibility = View.GONE
            playButton.visibility = View.GONE
        }
    }

    override fun setupViews(view: View) {
        backButton = view.findViewById(R.id.select_detail_back)
        backButton.setOnClickListener(this)
        topBar = view.findViewById(R.id.select_detail_toolbar)
        topBar.setOnClickListener(this)
        checkButton = view.findViewById(R.id.select_detail_check)
        checkButton.setOnClickListener(this)
        if (maxSelectCount == 1) {
            checkButton.setImageResource(R.drawable.ic_detail_single_check)
        }
        titleView = view.findViewById(R.id.select_detail_title)
        // Single-pick mode keeps no selection list and shows no count title.
        if (maxSelectCount != 1) {
            DetailDataHolder.selectedItems.observe(viewLifecycleOwner) {
                selectedItems.clear()
                selectedItems.addAll(it)
                updateCheckState()
                updateTitle()
            }
        }
        playButton = view.findViewById(R.id.detail_play_btn)
        // The selected state of the play button means the video is playing
        playButton.setOnClickListener { view ->
            currentPageFragment?.let {
                // Selected means playing, so a click pauses and clears the state, or plays and
                // sets it. Nothing happens without a current page fragment.
                val isSelected = view.isSelected
                if (isSelected){
                    it.pauseVideo()
                }else{
                    it.playVideo()
                }
                view.isSelected = isSelected.not()
            }
        }
        val context = viewPager.context
        if (GalleryExt.shouldFitSystemWindows(context)) {
            viewPager.fitsSystemWindows = true
            val container: ViewGroup = view.findViewById(R.id.detail_container)
            container.fitsSystemWindows = true
        }
        // Outside full-screen topBarPadding stays null, so updateBackground and
        // applyStatusBarInset leave it alone.
        if (fullScreen){
            topBarPadding = view.findViewById(R.id.select_detail_top_layout)
        }
        applyStatusBarInset(view)
    }

    private fun applyStatusBarInset(view: View) {
        if (fullScreen){
            val context = view.context
            val statusHeight = DisplayUtils.getStatusBarHeight(context)
            val layoutParams = topBarPadding?.layoutParams
            // The margin is set only for ConstraintLayout params; a status bar of 63 px pushes the
            // top layout down 63 px.
            if (layoutParams is ConstraintLayout.LayoutParams){
                layoutParams.topMargin = statusHeight
            }
            topBarPadding?.layoutParams = layoutParams
            topBarPadding?.fitsSystemWindows = false

            // A coloured strip of status-bar height is added as the last child, so it draws over
            // earlier children. It is added only if the root is a ViewGroup.
            val statusBarView = View(context)
            statusBarView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,statusHeight)
            statusBarView.setBackgroundColor(
                ContextCompat.getColor(context,
                    R.color.detail_status_bar_color
                ))
            (view as? ViewGroup)?.addView(statusBarView)
            this.statusBarView = statusBarView
        }
    }

    override fun onPlaybackStart() {
        super.onPlaybackStart()
        // Keeps the button in step when playback starts or stops from somewhere other than the
        // button.
        playButton.isSelected = true
    }

    override fun onPlaybackStop() {
        super.onPlaybackStop()
        playButton.isSelected = false
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.select_detail_back -> activity?.onBackPressed()
            R.id.select_detail_check -> {
                // Single pick posts an add event for the current item and closes without touching
                // selectedItems.
                if (maxSelectCount == 1) {
                    currentMediaItem?.let {
                        EventBus.getDefault().post(AlbumSizeChangeEvent(0, it))
                    }
                    activity?.finish()
                } else {
                    currentMediaItem?.let {
                        // Toggles the item. An add is ignored silently when the cap is reached,
                        // for example a max of 3 with 3 already selected.
                        if (isCurrentItemSelected()) {
                            selectedItems.remove(it)
                            EventBus.getDefault().post(AlbumSizeChangeEvent(1, it))
                        } else {
                            // A max select count of -1 means no limit
                            if (selectedItems.size < maxSelectCount || maxSelectCount == -1) {
                                selectedItems.add(it)
                                EventBus.getDefault().post(AlbumSizeChangeEvent(0, it))
                            }
                        }
                        updateCheckState()
                        updateTitle()
                    }
                }
            }
        }
    }

    private fun isCurrentItemSelected(): Boolean {
        // False when there is no current item.
        return currentMediaItem?.let { selectedItems.contains(it) } ?: false
    }

    private fun updateCheckState() {
        checkButton.isSelected = isCurrentItemSelected()
    }

    private fun updateTitle() {
        titleView.text = getString(R.string.select_detail_count, selectedItems.size.toString())
    }

    private fun updatePlayButton(isVideo: Boolean){
        if (isVideo && controlsHidden.not()) {
            playButton.visibility = View.VISIBLE
        } else {
            playButton.visibility = View.GONE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is prefixed with the class's simple name. The current index is pushed to the
        // holder so the position observer reapplies it after recreation.
        outState.putInt("${DetailFragment2::class.java.simpleName}key-max-select-count", maxSelectCount)
        DetailDataHolder.selectModePosition.value = currentIndex
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)
        arguments?.let {
            fullScreen = it.getBoolean("key-full-screen")
        }
    }

    private fun restoreState(savedState: Bundle?) {
        savedState?.let {
            maxSelectCount = it.getInt("${DetailFragment2::class.java.simpleName}key-max-select-count")
            // Any saved state marks the fragment as not selectable, whatever its contents.
            selectable = false
        }
    }

    companion object {
        /**
         * The count is set on the field rather than in arguments, so after recreation it comes
         * back only through onSaveInstanceState.
         */
        fun newInstance(maxSelectCount: Int): DetailFragment2 {
            val fragment = DetailFragment2()
            fragment.maxSelectCount = maxSelectCount
            return fragment
        }
    }
}
