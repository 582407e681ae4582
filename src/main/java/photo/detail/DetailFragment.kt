/*
 * Pages through a list of media items in a ViewPager2, one DetailPage per item, and manages the
 * controls, banner, background, swipe-to-dismiss and shared-element transitions around them.
 * observeData receives the items and the selected index from DetailDataHolder's LiveData. Every
 * page change goes through selectPage, which updates currentIndex and pendingItem, tells the page
 * it is shown through dispatchToPage, and sets the title. The enter transition is postponed in
 * onCreate and released when the pager reports the launch item through
 * playbackListener.onItemSelected. Pages report taps, playback and drags through playbackListener
 * and dismissListener, which call open hooks that subclasses override; index and item are saved
 * under keys prefixed with the class name.
 */
package photo.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Transition
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.dialog2.DetailDialog
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder
import com.fenvaro.photos.gallery.simple.ext.setSystemBarsHidden
import com.fenvaro.photos.gallery.simple.ext.shouldHideBanner
import com.fenvaro.photos.gallery.simple.ext.updateSystemBars
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import com.fenvaro.promotion.ads.helper.AdsHelper
import gallery.R
import helpers.ContextUtils
import java.util.Collections
import kotlin.math.abs
import listener.PagerCallback
import listener.TransitionListenerAdapter
import slideshow.SlideShowController
import slideshow.SlideshowCallback
import transitions.SharedElementTransition
import util.DisplayModeHelper
import util.DisplayUtils

abstract class DetailFragment : Fragment() {
    protected lateinit var viewPager: ViewPager2
    protected lateinit var pagerAdapter: DetailPagerAdapter
    /**
     * The item the screen was opened with, from "args-items". onItemSelected compares ids against
     * it to know when the launch page is ready.
     */
    private var mediaItem: MediaItem? = null
    /**
     * Position of the shown page in items. It can be out of range before data arrives, which
     * currentMediaItem and the shared-element callback check for.
     */
    protected var currentIndex = 0
    /**
     * True while the controls and system bars are hidden. The dismiss listener reads it to choose
     * between the fixed color and the theme colors.
     */
    protected var controlsHidden: Boolean = false
    protected lateinit var bannerAdLayout: FrameLayout
    private lateinit var mainView: View
    protected var dismissing: Boolean = false
    /**
     * True when created from saved state. The launch page then shows the controls directly instead
     * of releasing a postponed transition.
     */
    private var restored: Boolean = false
    /**
     * Item to return to after the list reloads. selectPage sets it, saved state restores it, and
     * observeData finds it again in the new list.
     */
    protected var pendingItem: MediaItem? = null
    protected var audioManager: AudioManager? = null
    /**
     * The pager adapter is given this same list object, so reloads refill it in place instead of
     * replacing it.
     */
    protected val items: MutableList<MediaItem> = ArrayList()
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Overwritten in onAttach from DisplayModeHelper and handed to pages through
     * currentDisplayMode.
     */
    private var displayMode = 1
    private lateinit var controls: ViewGroup
    private lateinit var toolbar: Toolbar
    private var slideControl: SlideShowController? = null

    init {
        // Set in the constructor, so each instance has these transitions before it is attached.
        setSharedElementEnterTransition(SharedElementTransition())
        setSharedElementReturnTransition(SharedElementTransition())
        setAllowEnterTransitionOverlap(true)
        setAllowReturnTransitionOverlap(true)
    }

    open fun getLayoutResId(): Int {
        return R.layout.fragment_detail
    }

    open fun isDismissEnabled(): Boolean {
        return true
    }

    open fun canDismissOnSwipe(): Boolean {
        return false
    }

    open fun supportsSharedElements(): Boolean {
        return true
    }

    /**
     * The viewer's own controls: the toolbar with getToolbarMenuResId()'s items and the title when
     * shouldShowToolbar(), and "more" with getPopupMenuResId() for the item shown.
     */
    open fun setupViews(view: View) {
        controls = view.findViewById(R.id.detail_controls)
        toolbar = view.findViewById(R.id.detail_toolbar)
        // Routes the arrow through the activity's onBackPressed, so it takes the same path as the
        // back key, including the interstitial.
        toolbar.setNavigationOnClickListener { getActivity()?.onBackPressed() }
        // 0 means the toolbar gets no menu.
        if (getToolbarMenuResId() != 0) toolbar.inflateMenu(getToolbarMenuResId())
        toolbar.setOnMenuItemClickListener { onMenuItemSelected(it) }
        view.findViewById<View>(R.id.detail_more).setOnClickListener { anchor ->
            val item = currentMediaItem ?: return@setOnClickListener
            val popup = PopupMenu(anchor.context, anchor)
            popup.inflate(getPopupMenuResId(item))
            popup.setOnMenuItemClickListener { onMenuItemSelected(it) }
            popup.show()
        }
    }

    open fun getPopupMenuResId(mediaItem: MediaItem): Int {
        return R.menu.menu_detail_image
    }

    open fun getToolbarMenuResId(): Int {
        return 0
    }

    open fun shouldShowToolbar(): Boolean {
        return true
    }

    open fun onExtraMenuItemSelected(menuItem: MenuItem): Boolean {
        return false
    }

    /**
     * Shared by the toolbar and the popup. Ids not handled here go to onExtraMenuItemSelected,
     * whose default of false leaves the click unconsumed.
     */
    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_slideshow -> {
                toggleVideoPlayback()
                true
            }
            R.id.action_details -> {
                // Does nothing without a current item; the dialog goes in the child fragment
                // manager under the tag "detail".
                currentMediaItem?.let { DetailDialog.newInstance(it).show(childFragmentManager, "detail") }
                true
            }
            else -> onExtraMenuItemSelected(menuItem)
        }
    }

    /** Starts the slideshow set by setSlideControl, or stops it when it runs. */
    open fun toggleVideoPlayback() {
        val control = slideControl ?: return
        if (control.isRunning()) control.stop() else control.start()
    }

    fun setSlideControl(control: SlideShowController) {
        // The previous controller is stopped before it is replaced.
        slideControl?.stop()
        slideControl = control
    }

    /**
     * Returns the fragment's own list rather than a copy, so its contents change when observeData
     * reloads it.
     */
    fun getMediaList(): List<MediaItem> = items

    /** A running slideshow hides the controls; they come back when it stops. */
    fun getSlideShowListener(): SlideshowCallback = object : SlideshowCallback {
        override fun onStart() {
            controlsHidden = true
            setSystemBarsHidden(true)
            updateBackground(true)
        }

        override fun onStop() {
            // Sets the controls visible regardless of the state they had before the slideshow
            // began.
            controlsHidden = false
            setSystemBarsHidden(false)
            updateBackground(false)
        }
    }

    open fun getOptionalOverlay(): ViewGroup? {
        return null
    }

    /**
     * The default uses the view found in setupViews, so calling it earlier fails on the
     * uninitialized lateinit.
     */
    open fun getControlsContainer(): ViewGroup {
        return controls
    }

    /** The bar below the picture, shown and hidden with the controls; none here. */
    open fun getBottomControlsContainer(): ViewGroup? {
        return null
    }

    /** Whether the subclass has controls of its own below the picture. */
    open fun isDetailControlsEnabled(): Boolean {
        return false
    }

    /** The title block above the picture (id detail_header in the subclass's layout). */
    fun getHeaderView(): View = requireView().findViewById(R.id.detail_header)

    /** Sound of the videos turned off or on. */
    open fun onMuteChanged(isMute: Boolean) {}

    /** Hides or shows the controls and the system bars together, as a tap on a picture does. */
    protected val controlsController = ControlsController()

    inner class ControlsController {
        fun toggle() {
            // Flips the state first, then applies the new value to both the system bars and the
            // background.
            controlsHidden = !controlsHidden
            setSystemBarsHidden(controlsHidden)
            updateBackground(controlsHidden)
        }
    }

    open fun onMediaItemSelected(mediaItem: MediaItem?) {
        // Null when the toolbar is disabled or there is no item.
        toolbar.title = if (shouldShowToolbar()) mediaItem?.displayName else null
    }

    /**
     * Hidden uses a fixed color on the root and the pager and hides the banner, overlay and
     * controls. Shown uses colorDetailBackground and makes them visible. The bottom bar is touched
     * only when isDetailControlsEnabled.
     */
    open fun updateBackground(isHidden: Boolean) {
        var bgColor = 0
        if (isHidden) {
            bgColor = -0x1000000
        } else {
            bgColor = DisplayUtils.getAttrColor(
                    viewPager.getContext(),
                R.attr.colorDetailBackground
                )
        }
        getView()?.setBackgroundColor(bgColor)
        viewPager.setBackgroundColor(bgColor)
        bannerAdLayout.setVisibility(if (!isHidden) View.VISIBLE else View.GONE)
        getOptionalOverlay()?.setVisibility(if (!isHidden) View.VISIBLE else View.GONE)
        getControlsContainer().setVisibility(if (isHidden) View.GONE else View.VISIBLE)
        if (isDetailControlsEnabled()) getBottomControlsContainer()?.setVisibility(if (isHidden) View.GONE else View.VISIBLE)
        // Checked last, so it overrides the visible state set above.
        if (bannerAdLayout.getContext().shouldHideBanner()) {
            bannerAdLayout.setVisibility(View.GONE)
        }
    }

    open fun onDismissProgress() {}

    open fun onControlsHidden() {}

    open fun isVideoPlaying(): Boolean {
        return false
    }

    open fun onProgressChanged(position: Long, duration: Long) {}

    open fun onPlaybackStart() {}

    open fun onPlaybackStop() {}

    open fun onPlaybackPause() {}

    open fun onPlaybackToggle() {
    }

    /**
     * One shared instance, so removeCallbacks can cancel a retry that is already queued.
     */
    private val dispatchRunnable = Runnable { dispatchToPage() }
    /**
     * True while the current page has not yet received onPageShown; onResume retries when it is
     * set.
     */
    private var dispatchPending = false

    private fun dispatchToPage() {
        // Clearing any queued retry first keeps at most one in flight.
        this.handler.removeCallbacks(dispatchRunnable)
        val page = this.currentPageFragment
        if (page == null) {
            // The page fragment is not resumed yet, so try again shortly
            dispatchPending = true
            // While paused no retry is queued. For example, a page selected during a pause leaves
            // dispatchPending true, and onResume dispatches it.
            if (isResumed()) this.handler.postDelayed(dispatchRunnable, 100)
        } else {
            dispatchPending = false
            page.onPageShown()
        }
    }

    override fun onResume() {
        super.onResume()
        if (dispatchPending) dispatchToPage()
    }

    open fun onPlaybackComplete() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes the system bars after another activity returns a result.
        updateSystemBars(true)
    }

    private fun setupSharedElementCallback() {
        val activity = getActivity()
        if (activity != null) {
            // The host activity consults this when the screen enters and again when it returns.
            // The shared view is therefore the image of the page shown now, not the one that was
            // launched.
            activity.setEnterSharedElementCallback(object : SharedElementCallback() {
                override fun onMapSharedElements(
                    names: MutableList<String?>,
                    sharedElements: MutableMap<String?, View?>
                ) {
                    var sharedView: View? = null
                    // With no items, or an index past the end, the mapping is emptied, so no
                    // shared element is animated.
                    if (this@DetailFragment.items.isEmpty() || this@DetailFragment.currentIndex >= this@DetailFragment.items.size) {
                        sharedElements.clear()
                        names.clear()
                        return
                    }
                    val currentMediaItem =
                        this@DetailFragment.items[this@DetailFragment.currentIndex]
                    val page =
                        this@DetailFragment.viewPager.findViewWithTag<View>(currentMediaItem.id)
                    if (page != null) {
                        sharedView =
                            page.findViewById<ImageView>(R.id.detail_image)
                    }
                    if (sharedView != null && sharedView.getTransitionName() != null) {
                        sharedElements.clear()
                        names.clear()
                        val transitionName = sharedView.getTransitionName()
                        names.add(transitionName)
                        // Leaves only this one view, mapped under its own transition name.
                        sharedElements.put(sharedView.getTransitionName(), sharedView)
                    }
                }
            })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val service = context.getSystemService(Context.AUDIO_SERVICE)
        if (service != null) {
            audioManager = service as AudioManager?
            this.displayMode = DisplayModeHelper.getDisplayMode(context)
        } else {
            // The fragment cannot attach without an audio service; this throws instead.
            throw NullPointerException("null cannot be cast to non-null type android.media.AudioManager")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = getArguments()
        if (bundle != null) {
            mediaItem = bundle.getParcelable("args-items")
        }
        val activity = getActivity()
        if (activity != null) {
            // Released later in playbackListener.onItemSelected when the launch item's page
            // reports itself.
            activity.supportPostponeEnterTransition()
            val sharedElementEnterTransition: Transition? =
                activity.getWindow().getSharedElementEnterTransition()
            if (sharedElementEnterTransition != null) {
                sharedElementEnterTransition.addListener(object : TransitionListenerAdapter() {
                    // When the enter transition ends, the current page is told its entry has ended
                    // and the controls appear.
                    override fun onTransitionEnd(transition: Transition?) {
                        val currentPageFragment: DetailPage? = this@DetailFragment.currentPageFragment
                        currentPageFragment?.onEnterTransitionEnd()
                        this@DetailFragment.showControls()
                    }
                })
            }
        }
        this.restored = savedInstanceState != null
        if (savedInstanceState != null) {
            // Same class-name-prefixed keys as onSaveInstanceState; a missing index reads as 0.
            val simpleName: String = javaClass.getSimpleName()
            this.currentIndex = savedInstanceState.getInt(simpleName + "key-detail-index")
            this.pendingItem = savedInstanceState.getParcelable(simpleName + "key-detail-item")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain detail_pager, detail_banner_ad_layout and, for the default
        // setupViews, detail_controls, detail_toolbar and detail_more.
        mainView = inflater.inflate(getLayoutResId(), container, false)
        viewPager = mainView.findViewById(R.id.detail_pager)
        return mainView
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any queued retry so it does not run after the view is gone, and returns the banner
        // to AdsHelper.
        handler.removeCallbacks(dispatchRunnable)
        ContextUtils.findApplication(getContext())?.let { app ->
            val adView = bannerAdLayout
            AdsHelper.getInstance(app).releaseBanner(adView)
        }
    }
    fun showControls() {
        // Changes only visibility; controlsHidden and the system bars stay as they are.
        this.getControlsContainer().setVisibility(View.VISIBLE)
        this.getOptionalOverlay()?.setVisibility(View.VISIBLE)
    }

    /**
     * Passed to every page through the adapter, so page events reach the open hooks below.
     */
    protected val playbackListener: PagerCallback =
        object : PagerCallback {
            override fun onTap() {
                // During video playback a tap toggles the video; otherwise it toggles the
                // controls.
                if (isVideoPlaying()) {
                    onPlaybackToggle()
                } else {
                    controlsController.toggle()
                }
            }

            override fun onPausePlayback() {
                // Audio focus is abandoned on pause and stop and requested when playback starts.
                onPlaybackPause()
                audioManager?.abandonAudioFocus(null)
            }

            override fun checkVideoPlaying(): Boolean {
                return isVideoPlaying()
            }

            override fun canDismissSwipe(): Boolean {
                return canDismissOnSwipe()
            }

            override fun onComplete() {
                onPlaybackComplete()
            }

            override fun onProgress(position: Long, duration: Long) {
                onProgressChanged(position, duration)
            }

            override fun currentDisplayMode(): Int {
                return displayMode
            }

            override fun controlsAreHidden(): Boolean {
                return controlsHidden
            }

            override fun onStartPlayback() {
                onPlaybackStart()
                audioManager?.requestAudioFocus(null, 3, 1)
            }

            override fun onStopPlayback() {
                // If playback ends while the controls are hidden, a tap is sent to bring them
                // back. The isVideoPlaying check makes that tap toggle the controls rather than
                // the video.
                if (controlsHidden && !isVideoPlaying()) {
                    onTap()
                }
                onPlaybackStop()
                audioManager?.abandonAudioFocus(null)
            }

            override fun onItemSelected(mediaItem: MediaItem) {
                // Without a launch item there is nothing to wait for.
                val item: MediaItem = this@DetailFragment.mediaItem ?: return
                if (item.id == mediaItem.id) {
                    // Acts only for the launch item. If no transition will call onTransitionEnd,
                    // because of a restore or disabled shared elements, its two steps run here
                    // instead.
                    if (supportsSharedElements() && !restored) {
                        getActivity()?.supportStartPostponedEnterTransition()
                    } else {
                        showControls()
                        currentPageFragment?.onEnterTransitionEnd()
                    }
                }
            }
        }

    private val dismissListener: DismissFrameLayout.OnDismissListener = object : DismissFrameLayout.OnDismissListener {
        override fun onDrag(offset: Float) {
            dismissing = true
            // Paging is turned off so the drag is not also taken as a page swipe.
            viewPager.setUserInputEnabled(false)
            // The root's alpha falls as the drag grows; for example, offset -0.5 gives value 127
            // and alpha 128.
            val value: Int = (abs(offset) * 255).toInt()
            val bgColor = if (controlsHidden) {
                -0x1000000
            } else {
                DisplayUtils.getAttrColor(
                    viewPager.getContext(),
                    R.attr.colorDetailMainBackground
                )
            }
            mainView.setBackgroundColor(Color.argb(255 - value, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)))
            // A transparent pager lets the root's fading color show through.
            viewPager.setBackgroundColor(0)
            bannerAdLayout.setVisibility(View.GONE)

            if (isDismissEnabled()) {
                onDismissProgress()
            }

        }

        override fun onCancel() {
            dismissing = false
            viewPager.setUserInputEnabled(true)
            // Puts back the colors that match the current controlsHidden state, and shows the
            // banner again unless it is hidden by rule or by the controls.
            val viewBgColor = if (controlsHidden) {
                -0x1000000
            } else {
                DisplayUtils.getAttrColor(
                    viewPager.getContext(),
                    R.attr.colorDetailMainBackground
                )
            }
            mainView.setBackgroundColor(viewBgColor)
            val viewPagerBgColor = if (controlsHidden) {
                -0x1000000
            } else {
                DisplayUtils.getAttrColor(
                    viewPager.getContext(),
                    R.attr.colorDetailBackground
                )
            }
            viewPager.setBackgroundColor(viewPagerBgColor)
            val context: Context = bannerAdLayout.getContext()
            bannerAdLayout.setVisibility(if (context.shouldHideBanner() || controlsHidden) View.GONE else View.VISIBLE)
            if (isDismissEnabled()) {
                onControlsHidden()
            }
        }

        override fun onDismiss() {
            dismissing = false
            // Goes through the activity's finishAfterTransition, so the result and the return
            // transition apply.
            getActivity()?.finishAfterTransition()
        }

        override fun dismissEnabled(): Boolean {
            return isDismissEnabled()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bannerAdLayout = view.findViewById(R.id.detail_banner_ad_layout)
        val app = ContextUtils.findApplication(view.context)
        if (app != null) {
            val adsHelper = AdsHelper.getInstance(app)
            adsHelper.showBannerAt(
                view.context,
                bannerAdLayout
            )
        }
        // Visibility follows shouldHideBanner whatever showBannerAt did.
        if (!view.getContext().shouldHideBanner()) {
            bannerAdLayout.setVisibility(View.VISIBLE)
        } else {
            bannerAdLayout.setVisibility(View.GONE)
        }

        pagerAdapter = DetailPagerAdapter(
            childFragmentManager, getViewLifecycleOwner().getLifecycle(), items, playbackListener, dismissListener
        )
        viewPager.adapter = pagerAdapter
        // Keeps one page built on each side of the current one.
        viewPager.setOffscreenPageLimit(1)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectPage(position)
            }
        })
        // setupViews comes first, so the toolbar and controls exist before any data selects an
        // item.
        setupViews(view)
        observeData()
        if (supportsSharedElements()) {
            setupSharedElementCallback()
        }

    }

    open fun observeData() {
        DetailDataHolder.mediaItems
            .observe(viewLifecycleOwner) { mediaItems ->
                if (!mediaItems.isNullOrEmpty()) {
                    // Taken before the list is replaced, so its id can be compared with the new
                    // item at the same index.
                    val prevItem = this@DetailFragment.currentMediaItem
                    items.clear()
                    items.addAll(mediaItems)
                    // The adapter's item ids are refreshed right after the list changes, before
                    // the pager is moved.
                    pagerAdapter.updateItemIds()
                    val prevIndex = currentIndex
                    val pending = pendingItem
                    if (pending != null) {
                        // Relies on the list being sorted by defaultComparator. A negative result
                        // means the item is gone, and currentIndex stays as it was.
                        val index = Collections.binarySearch<MediaItem?>(
                            mediaItems,
                            pending,
                            MediaItem.defaultComparator()
                        )
                        if (index >= 0 && index != currentIndex) {
                            currentIndex = index
                            // Moving the pager fires onPageSelected, which calls selectPage.
                            viewPager.setCurrentItem(currentIndex, false)
                        }
                    }
                    // Runs only when the index did not change. For example, if the pending item
                    // stays at index 3 but a different id now sits there, selectPage(3) is called
                    // directly, since no page change will fire.
                    if (abs(prevIndex - currentIndex) == 0) {
                        pagerAdapter.notifyDataSetChanged()
                        val newItem = currentMediaItem
                        if (prevItem == null || prevItem.id == newItem?.id) {
                            if (viewPager.getCurrentItem() != currentIndex) {
                                viewPager.setCurrentItem(currentIndex, false)
                            }
                        } else {
                            selectPage(currentIndex)
                        }
                    }
                } else {
                    getActivity()?.finish()
                }
            }

        DetailDataHolder.selectedIndex
            .observe(viewLifecycleOwner) { index ->
                currentIndex = index
                if (!items.isEmpty() && currentIndex >= 0 && currentIndex < items.size) {
                    viewPager.setCurrentItem(currentIndex, false)
                }
            }
    }

    fun selectPage(position: Int) {
        // currentIndex is set first so that currentMediaItem returns the new page for pendingItem,
        // saved state and the title.
        currentIndex = position
        pendingItem = currentMediaItem
        dispatchToPage()
        onMediaItemSelected(pendingItem)
    }


    val currentMediaItem: MediaItem?
        get() = if (currentIndex >= 0 && currentIndex < this.items.size) {
            this.items[currentIndex]
        } else {
            null
        }

    val currentPageFragment: DetailPage?
        get() {
            // Returns only an attached, resumed page; dispatchToPage treats null as a reason to
            // retry.
            if (!isAdded() || isDetached()) {
                return null
            }
            // Pages are tagged "f" followed by their item id
            val fragment =
                childFragmentManager.findFragmentByTag("f" + pagerAdapter.getItemId(currentIndex))
            if (fragment is DetailPage && !fragment.isDetached() && fragment.isResumed()) {
                return fragment
            }
            return null
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val simpleName: String = javaClass.getSimpleName()
        // Same keys that onCreate reads back; the item is stored only when the index is in range.
        outState.putInt(simpleName + "key-detail-index", currentIndex)
        val currentMediaItem: MediaItem? = this.currentMediaItem
        if (currentMediaItem != null) {
            outState.putParcelable(simpleName + "key-detail-item", currentMediaItem)
        }
    }
}
