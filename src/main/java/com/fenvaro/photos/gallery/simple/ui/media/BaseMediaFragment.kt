/*
 * Shows media items in a RecyclerView grid whose column count changes with pinch gestures, and
 * supports multi-select by tap, long press and finger drag, a touch-driven fast-scroll bar, and
 * shared-element transitions to and from a detail screen. Subclasses supply the adapter, layout,
 * data loading and a set of open hooks. onCreate restores saved flags, and onViewCreated builds
 * the list, the scrollbar and the observers before calling refreshMedia and setupViews. The
 * selection lives in selectedItems, and every change to it goes through notifySelectionChanged,
 * which posts a count event and copies the list into a view model so the selection can be restored
 * when the view is rebuilt. Before the detail screen opens, the list and position are handed to
 * DetailDataHolder; EventBus events later bring back the item to scroll to and the end of the
 * detail session.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder
import com.fenvaro.photos.gallery.simple.ext.RecyclerExt
import com.fenvaro.photos.gallery.simple.ext.updateSystemBars
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.fenvaro.photos.gallery.simple.widget.FastScrollBar
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView

import app.adapter.MediaAdapter
import event.ActivityReenterEvent
import event.ActivityResultEvent
import events.DetailDestroyedEvent
import event.FastScrollEvent
import event.MemoryUpdatedEvent
import event.ScrollBarTouchEvent
import event.SelectCountEvent
import event.SelectModeChangeEvent
import app.event.AlbumSizeChangeEvent
import event.SharedElementRefreshEvent
import gallery.R
import app.util.ThumbnailSizer
import listener.MediaActionListener
import locale.RtlUtils
import memory.MediaGroupManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import select.DragSelectReceiver
import select.DragSelectTouchListener
import util.DisplayUtils
import com.fenvaro.photos.gallery.simple.ext.isLandscape
import util.StyleManager
import theme.ThemeObserver
import util.ToastUtils
import kotlin.math.abs

/**
 * Base screen that shows media items in a scalable grid with selection support
 */
abstract class BaseMediaFragment : Fragment() {

    /**
     * Created by createAdapter in setupRecyclerView. Most methods here index into it by adapter
     * position, so none of them may run before onViewCreated.
     */
    protected lateinit var adapter: MediaAdapter
    /**
     * Center-crop Glide request built once per view and handed to item views through
     * itemEventListener.getRequestBuilder.
     */
    private lateinit var requestBuilder: RequestBuilder<Drawable>
    /**
     * Preloads thumbnails 20 positions ahead at the current item width. applyColumnCount replaces
     * it whenever the column count changes.
     */
    private lateinit var preloader: RecyclerViewPreloader<MediaObject>
    /**
     * Spacing decoration whose item size is kept equal to the adapter's thumbnail size in both
     * setupRecyclerView and applyColumnCount.
     */
    private lateinit var gridItemDecoration: GridItemDecoration
    /**
     * Loaded in onAttach. itemEventListener.getPlaceholder asserts it is non-null, so items must
     * not bind before the fragment is attached.
     */
    private var placeholderDrawable: Drawable? = null
    protected lateinit var layoutManager: MediaLayoutManager
    protected lateinit var recyclerView: ScaleRecyclerView
    /**
     * Only initialised when isSelectionEnabled() is true during setupRecyclerView; onItemLongClick
     * touches it only behind the same check.
     */
    private lateinit var selectTouchListener: DragSelectTouchListener
    /**
     * Position of the last opened item, used to map the shared element
     * when returning from the detail screen
     */
    private var currentPosition = 0
    private var defaultColumnCount = 0
    /**
     * Set from ThumbnailSizer.getItemCount for the current item width. During a scrollbar drag, a
     * jump of more than twice this many positions pauses Glide requests.
     */
    protected var gridSpacing = 0
        private set

    /**
     * Controllers for the scrollbar which allows quick scroll in the media list
     */
    protected lateinit var scrollBar: FastScrollBar
    /**
     * Raw Y of the finger at ACTION_DOWN on the scrollbar handle; move distances are measured from
     * it.
     */
    private var touchStartY = 0f
    /**
     * Last visible position minus the span count at touch-down; used as the base for downward
     * drags.
     */
    private var scrollOffsetAtTouch = 0
    /**
     * First visible position at touch-down; used as the base for upward drags.
     */
    private var firstVisiblePosition = 0
    /**
     * True while a finger is on the scrollbar handle; a pending hide is skipped while it is set.
     */
    private var isTouchScrolling = false
    /**
     * True while the list is in SCROLL_STATE_DRAGGING; it blocks both the delayed hide and the
     * hide animation frames.
     */
    private var isDragging = false
    /**
     * Only initialised when hasTouchScrollBar() is true.
     */
    protected lateinit var backTopButton: View

    /**
     * Hides the scrollbar after scrolling stops and runs the deferred selection clearing
     */
    private val scrollHandler = Handler(Looper.getMainLooper())

    /**
     * 1 in landscape, 0 otherwise
     */
    private var orientation = 0

    /**
     * Copied from getViewModeType in onCreate. A value of 1 makes onColumnCountApplied schedule a
     * reload.
     */
    protected var viewMode = -1
        private set

    /**
     * Whether a detail screen opened from this list is showing
     */
    private var isInDetail = false

    /**
     * Read from the "key-full-screen" argument in onCreate. When it is true, the root view does
     * not fit system windows.
     */
    private var isFullScreen = false

    /**
     * Recomputed by updateLargeGridFlag each time the span count is set, and exposed to item views
     * through itemEventListener.isLargeGrid.
     */
    private var isLargeGrid = false

    /**
     * Target position of the previous scrollbar move. Its starting value of -1 makes the first
     * move only record a target without scrolling.
     */
    private var lastTouchTargetPosition = -1

    /**
     * Shown when there is nothing to display
     */
    private lateinit var noPhotosLayout: RelativeLayout

    /**
     * The current selection. Membership is tested with contains, so MediaItem equality decides
     * what counts as a duplicate. The view model observer replaces the whole content when it
     * restores a saved selection.
     */
    protected val selectedItems: MutableList<MediaItem> = ArrayList()

    /**
     * Kept from onCreateView for subclasses that inflate extra views.
     */
    protected lateinit var inflater: LayoutInflater


    /**
     * Bridge used by DragSelectTouchListener. Positions holding any MediaObject other than a
     * MediaItem can't be selected, so a drag passes over them.
     */
    private val selectionCallback = object : DragSelectReceiver {
        override fun isSelectable(position: Int): Boolean {
            return adapter.getMediaItem(position) is MediaItem
        }

        override fun setSelected(position: Int, selected: Boolean) {
            // Goes through onItemSelectionChanged so that drag selection also respects the maximum
            // count.
            onItemSelectionChanged(position, selected)
        }

        override fun isSelected(position: Int): Boolean {
            return isMediaItemSelected(position)
        }
    }

    /**
     * Fragment-scoped view model holding a copy of selectedItems that outlives the view and is
     * read back in onViewCreated.
     */
    private val viewModel: SelectViewModel by viewModels()

    /**
     * When the adapter list changes while the detail screen is showing, the new list is published
     * again to DetailDataHolder. The null argument means no particular item.
     */
    protected val listChangeListener = AsyncListDiffer.ListListener<MediaObject> { _, _ ->
        if (isInDetailMode()) {
            onSelectionPersist(null)
        }
    }

    /**
     * Shared element callback used in transition animation
     */
    private val sharedElementCallback = object : SharedElementCallback() {
        // Alpha is reset to 1 before the snapshot, so the snapshot is taken opaque whatever alpha
        // the view had.
        override fun onCaptureSharedElementSnapshot(
            listener: View?,
            captureSharedElements: Matrix?,
            rect: RectF?
        ): Parcelable {
            listener?.alpha = 1.0f
            return super.onCaptureSharedElementSnapshot(listener, captureSharedElements, rect)
        }

        // Replaces the mapping with the thumbnail of the item at currentPosition. Item views are
        // found by a tag equal to the item id. If that view is not on screen or has no transition
        // name, the mapping is left as it was.
        override fun onMapSharedElements(
            names: MutableList<String>,
            sharedElements: MutableMap<String, View>
        ) {
            val item = adapter.getMediaItem(currentPosition)
            if (item is MediaItem) {
                recyclerView.findViewWithTag<View>(item.id)?.let {
                    val shared = it.findViewById<View>(R.id.iv_image)
                    if (shared.transitionName != null) {
                        names.clear()
                        names.add(shared.transitionName)
                        sharedElements.clear()
                        sharedElements[shared.transitionName] = shared
                    }
                }

            }
        }

    }

    /**
     * Callbacks for item views. Taps are ignored while the detail screen is showing.
     */
    protected val itemEventListener = object : MediaActionListener {
        override fun onItemClick(view: View, position: Int) {
            if (!isInDetailMode()) {
                // In select mode a tap toggles the item; otherwise the position is recorded for
                // the shared element mapping before the subclass handles the tap.
                if (this@BaseMediaFragment.isSelectMode()) {
                    toggleItemSelection(position)
                } else {
                    currentPosition = position
                    this@BaseMediaFragment.onItemClick(view, position)
                }
            }
        }

        // Opens the detail screen through the fragment's onItemLongClick, recording the position
        // first so the return transition maps to this item.
        override fun onZoomClick(view: View, position: Int) {
            currentPosition = position
            this@BaseMediaFragment.onItemLongClick(view, position)
        }

        // Does nothing when long press is turned off, when selection is disabled, or when the
        // limit is already reached (checkSelectionLimit shows a toast in that case). The first
        // long press enters select mode and selects the item. Every accepted long press then
        // starts drag selection at that position, so moving the finger extends the selection.
        override fun onItemLongClick(view: View, position: Int) {
            if (!isLongPressSelectable()) return
            if (isSelectionEnabled() && !checkSelectionLimit()) {
                if (!this@BaseMediaFragment.isSelectMode()) {
                    // 发送进入选择模式事件
                    postSelectModeEvent(true)
                    // 开启选择后，立即选择当前item
                    toggleItemSelection(position)
                    // Enables the callback so the next back press clears the selection instead of
                    // leaving the screen.
                    backPressedCallback.isEnabled = true
                    // 进入选择模式时，要更新所有item
                    adapter.notifyAllChanged()
                }
                selectTouchListener.setActive(true, position)
            }
        }

        override fun isSelected(position: Int): Boolean {
            return isMediaItemSelected(position)
        }

        override fun isFastScrollEnabled(): Boolean {
            return this@BaseMediaFragment.isFastScrollEnabled()
        }

        override fun isLargeGrid(): Boolean {
            return this@BaseMediaFragment.isLargeGrid
        }

        override fun getSpanCount(): Int {
            return layoutManager.spanCount
        }

        override fun getRequestBuilder(): RequestBuilder<Drawable> {
            return requestBuilder
        }

        override fun getMaxSelectCount(): Int {
            return this@BaseMediaFragment.getMaxSelectCount()
        }

        override fun isSelectMode(): Boolean {
            return this@BaseMediaFragment.isSelectMode()
        }

        override fun getPlaceholder(): Drawable {
            // Non-null only after onAttach has run.
            return placeholderDrawable!!
        }
    }

    // 判断某个 position 的 item 是否被选中
    private fun isMediaItemSelected(position: Int): Boolean {
        // A position holding anything other than a MediaItem never counts as selected.
        val item = adapter.getMediaItem(position)
        return item is MediaItem && selectedItems.contains(item)
    }

    /**
     * Creates the [MediaAdapter] for this screen
     */
    abstract fun createAdapter(): MediaAdapter

    /**
     * The base class returns false, so tap toggling, selection restore and back-press clearing
     * stay off unless a subclass overrides this.
     */
    open fun isSelectMode(): Boolean {
        return false
    }

    open fun isSelectionEnabled(): Boolean {
        return true
    }

    /**
     * Checked once, in onAttach.
     */
    open fun usesBackCallback(): Boolean {
        return true
    }

    /**
     * Maximum number of items which can be selected in this screen, -1 for no limit
     */
    open fun getMaxSelectCount(): Int {
        // -1 means no limit: checkSelectionLimit never reports the limit as reached for it.
        val max = -1
        return max
    }

    open fun hasScrollBar(): Boolean {
        return false
    }

    /**
     * Decides whether setupScrollBar and setupBackTopButton run at all; hasScrollBar only adds the
     * position indicator on top of that.
     */
    open fun hasTouchScrollBar(): Boolean {
        return false
    }

    open fun isFastScrollEnabled(): Boolean {
        return false
    }

    /**
     * When viewMode is 1, the media is reloaded one second after a column change. If the view is
     * already gone, nothing is scheduled.
     */
    open fun onColumnCountApplied(columnCount: Int) {
        if (viewMode == 1) {
            view?.postDelayed({ refreshMedia() }, 1000)
        }
    }

    open fun getViewModeType(): Int = -1

    abstract fun getLayoutResId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept so subclasses can inflate additional views later.
        this.inflater = inflater
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is tied to this fragment's lifecycle and starts disabled; it is enabled
        // when select mode starts or is restored.
        if (activity != null && usesBackCallback()) {
            requireActivity().onBackPressedDispatcher.addCallback(
                this,
                backPressedCallback
            )
        }
        placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.ic_placeholder)
    }

    /**
     * The order matters here. Orientation must be known before setupRecyclerView reads it, and the
     * scrollbar needs the RecyclerView. noPhotosLayout is looked up before refreshMedia and
     * setupViews run, because setNoPhotosVisible depends on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.fitsSystemWindows = !isFullScreen
        ThemeObserver.register(this)
        defaultColumnCount = getDefaultColumnCount()
        orientation =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                1
            } else {
                0
            }
        setupRecyclerView(view, savedInstanceState)
        if (hasTouchScrollBar()) {
            setupScrollBar(view)
            setupBackTopButton(view)
        }
        noPhotosLayout = view.findViewById(R.id.cgallery_no_photos_layout)
        onViewSetup(view)
        refreshMedia()
        setupViews()
        activity?.setExitSharedElementCallback(sharedElementCallback)
        // Timeline view type: group data from MediaGroupManager is passed to the adapter, and
        // every update redraws all items.
        if (getViewModeType() == 1) {
            val groupManager = MediaGroupManager.getInstance()
            groupManager.load(view.context)
            groupManager.getGroupData().observe(viewLifecycleOwner) { list ->
                adapter.setTimelineGroupViewList(list)
                adapter.notifyAllChanged()
            }
        }
        // One-shot restore of the saved selection. LiveData delivers the stored value on observe,
        // and the observer removes itself after that first value, so later saves from
        // saveSelectedItems don't trigger it again.
        if (isSelectMode()) {
            val liveData = viewModel.mediaListData
            liveData.observe(viewLifecycleOwner) { list ->
                selectedItems.clear()
                selectedItems.addAll(list)
                // The restored selection is also published for the detail screen.
                DetailDataHolder.selectedItems.value = selectedItems
                notifySelectionChanged()
                onSelectedItemsRestored()
                liveData.removeObservers(viewLifecycleOwner)
            }
        }

    }

    /**
     * Returns true and shows a toast when adding one more item would pass the limit. Example: with
     * a maximum of 5 and 5 items selected it returns true; with a maximum of -1 it always returns
     * false.
     */
    private fun checkSelectionLimit(): Boolean {
        val maxCount = getMaxSelectCount()
        val hasReachedLimit = maxCount != -1 && selectedItems.size >= maxCount
        if (hasReachedLimit) showSelectionLimitToast()
        return hasReachedLimit
    }

    private fun showSelectionLimitToast() {
        ToastUtils.showSelectLimit(context, getMaxSelectCount())
    }

    private fun setupBackTopButton(view: View) {
        backTopButton = view.findViewById(R.id.back_top)
        // Jumps to the top without animation.
        backTopButton.setOnClickListener { recyclerView.scrollToPosition(0) }
    }

    /**
     * The span count starts from the default, is converted to its landscape equivalent in
     * landscape, and is then overridden by any saved value. One item width from ThumbnailSizer
     * feeds the decoration, the adapter and the preloader, so all three use the same size.
     */
    private fun setupRecyclerView(view: View, savedInstanceState: Bundle?) {
        requestBuilder = Glide.with(this).asDrawable().centerCrop()
        recyclerView = view.findViewById(R.id.media_item_recycler_view)
        RecyclerExt.setAnimationsEnabled(recyclerView, false)
        var spanCount = getDefaultColumnCount()
        if (orientation == 1) {
            spanCount = ThumbnailSizer.getSizeForSpan(spanCount)
        }
        if (savedInstanceState != null) {
            spanCount = restoreColumnCount(savedInstanceState, spanCount)
        }
        layoutManager = MediaLayoutManager(view.context, spanCount)
        recyclerView.layoutManager = layoutManager
        adapter = createAdapter()
        recyclerView.adapter = adapter
        // The span size lookup comes from the adapter, so it can only be set after createAdapter.
        layoutManager.spanSizeLookup = adapter.createSpanSizeLookup(layoutManager)
        val itemSizeWidth = ThumbnailSizer.getItemWidth(spanCount, orientation)
        gridSpacing = ThumbnailSizer.getItemCount(itemSizeWidth, orientation)
        adapter.setThumbSize(itemSizeWidth)
        val itemSpacing = DisplayUtils.getDimension(view.context, R.dimen.grid_item_spacing)
        gridItemDecoration = GridItemDecoration(itemSpacing).also {
            it.setItemSize(itemSizeWidth)
        }
        recyclerView.addItemDecoration(gridItemDecoration)
        preloader = Glide.with(this)
            .let { RecyclerViewPreloader(it, adapter, FixedPreloadSizeProvider(itemSizeWidth, itemSizeWidth), 20) }
        recyclerView.addOnScrollListener(preloader)
        // With a cache size of 0, off-screen item views go straight to the shared pool and are
        // rebound when they return.
        recyclerView.setItemViewCacheSize(0)
        recyclerView.setOnScaleListener(createScaleListener())
        updateLargeGridFlag(spanCount)

        // 处理多选拖动选择逻辑
        if (isSelectionEnabled()) {
            // Drag selection is wired only when selection is enabled.
            selectTouchListener = DragSelectTouchListener.create(requireContext(), selectionCallback, null)
            recyclerView.addOnItemTouchListener(selectTouchListener)
        }
    }

    private fun setupScrollBar(view: View) {
        scrollBar = view.findViewById(R.id.scrollbar_lay)
        scrollBar.reset()
        scrollBar.attachRecyclerView(recyclerView)
        // The indicator is optional; the bar itself is always attached here.
        if (hasScrollBar()) {
            scrollBar.enableIndicator()
        }
        // show scrollbar if list not reaches on the bottom
        // 当列表未到达底部时，显示快速滚动条
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    // When scrolling stops without a finger on the handle, the bar is hidden one
                    // second later unless a new drag or touch has started in the meantime.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isDragging = false
                        // 如果滚动位置不处于touch手势滚动，则滑动结束后不立即隐藏scrollbar
                        if (!isTouchScrolling) {
                            // 这样做是为了确保没有多个动画同时处于激活状态，也就是取消每次初始化滚动时对应的隐藏动画
                            scrollHandler.removeCallbacksAndMessages(null)
                            scrollHandler.postDelayed({
                                if (!isTouchScrolling && !isDragging) {
                                    animateScrollBarOut()
                                }
                            }, 1000)
                        }
                    }
                    // While dragging, the bar and back-to-top button are shown unless both the
                    // first and last items are completely visible. This check only passes for a
                    // LinearLayoutManager or a subclass of it.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isDragging = true
                        val layoutManager = recyclerView.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            val lastCompletelyVisibleItemPosition =
                                layoutManager.findLastCompletelyVisibleItemPosition()
                            val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                            if (lastCompletelyVisibleItemPosition < adapter.itemCount - 1 ||
                                firstCompletelyVisibleItemPosition > 0
                            ) {
                                // 仅在未到达列表底部时显示ScrollBar
                                scrollBar.translationX = 0f
                                scrollBar.visibility = View.VISIBLE
                                backTopButton.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Keeps the handle position in step with the list on every scroll.
                scrollBar.updatePosition()
            }
        })

        // Refresh the scrollbar when its height changes
        scrollBar.addOnLayoutChangeListener { _, _, _, _,
                                              bottom, _,
                                              _, _,
                                              oldBottom ->
            if (bottom != oldBottom) {
                // Items are re-sent whenever the bar's bottom edge moves, for example after a size
                // change.
                scrollBar.setItems(adapter.currentList)
            }
        }
        // scroll recycler view when quick scroll bar dragged
        // 快速滚动条拖动时的recyclerview滚动
        scrollBar.getScrollbar().setOnTouchListener(object : View.OnTouchListener {
            // Every event is consumed, so the handle keeps receiving move events for the whole
            // gesture.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event == null) {
                    return false
                }
                when (event.actionMasked) {
                    // Touch-down stops other fast-scroll handling through FastScrollEvent(false)
                    // and records the start Y and both base positions.
                    MotionEvent.ACTION_DOWN -> {
                        EventBus.getDefault().post(ScrollBarTouchEvent())
                        if (hasScrollBar()) {
                            scrollBar.showIndicator()
                        }
                        EventBus.getDefault().post(FastScrollEvent(false))
                        isTouchScrolling = true
                        touchStartY = event.rawY
                        // Get current scroll position at the beginning of drag
                        scrollOffsetAtTouch =
                            layoutManager.findLastVisibleItemPosition() - layoutManager.spanCount
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isTouchScrolling = true
                        // The finger's travel is taken as a fraction of the bar height and scaled
                        // to the item count. Example: with a height of 1000, a move of 250 down
                        // and 400 items, scrollAmount is 100; with a last visible position of 59
                        // and 4 spans the base is 55, so the target is 155. A move of 250 up from
                        // a first visible position of 20 gives -80, which the clamp below turns
                        // into 0.
                        val percent = (event.rawY - touchStartY) / scrollBar.height
                        val scrollAmount = (adapter.itemCount * percent).toInt()
                        val baseOffset = if (scrollAmount > 0) {
                            scrollOffsetAtTouch
                        } else {
                            firstVisiblePosition
                        }
                        var targetPosition = baseOffset + scrollAmount
                        // Clamp to valid range
                        if (targetPosition < 0) targetPosition = 0
                        // With an empty adapter this clamp leaves -1, which the next move treats
                        // like the starting state.
                        if (targetPosition >= adapter.itemCount) targetPosition = adapter.itemCount - 1
                        // The list scrolls only when the target changes. A jump of more than twice
                        // gridSpacing pauses image loads (with gridSpacing 6, a jump of 13 or
                        // more), and an unchanged target resumes them.
                        if (lastTouchTargetPosition >= 0 && lastTouchTargetPosition != targetPosition) {
                            recyclerView.scrollToPosition(targetPosition)
                            if (abs(targetPosition - lastTouchTargetPosition) > gridSpacing * 2) {
                                Glide.with(recyclerView.context).pauseRequests()
                            }
                        } else {
                            Glide.with(recyclerView.context).resumeRequests()
                        }
                        lastTouchTargetPosition = targetPosition
                    }
                    else -> {
                        Glide.with(recyclerView.context).resumeRequests()
                        isTouchScrolling = false
                        scrollBar.hideIndicator()
                        EventBus.getDefault().post(FastScrollEvent(true))
                        scrollHandler.removeCallbacksAndMessages(null)
                        scrollHandler.postDelayed({
                            if (!isTouchScrolling && !isDragging) {
                                animateScrollBarOut()
                            }
                        }, 1000)
                    }
                }
                return true
            }
        })
    }

    /**
     * Starts disabled. In select mode it clears the selection on the next main-loop pass and
     * disables itself.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {

        override fun handleOnBackPressed() {
            if (isSelectMode()) {
                clearSelectionAsync()
                isEnabled = false
            }
        }
    }

    /**
     * Consulted by toggleItemSelection, which handles taps in select mode and the first long
     * press.
     */
    open fun canSelectItem(mediaItem: MediaItem): Boolean {
        return true
    }

    /**
     * Slides the scrollbar out of the screen and hides it
     */
    private fun animateScrollBarOut() {
        // The back-to-top button hides at once. If the fragment is not resumed, the bar is hidden
        // without animation.
        backTopButton.visibility = View.GONE
        if (!isResumed) {
            scrollBar.visibility = View.GONE
            return
        }
        // The bar slides by its own width, to the right normally and to the left in right-to-left
        // layouts. Example: a 40 px bar animates from 0 to 40, or to -40, over 500 ms.
        var translateX = scrollBar.width.toFloat()
        if (context != null)
            translateX = scrollBar.width.toFloat() * if (RtlUtils.isRtl(requireContext())) -1 else 1

        val animator = ValueAnimator.ofFloat(0f, translateX)
        animator.addUpdateListener { animation ->
            if (!isDragging) {
                val value = animation.animatedValue as Float
                scrollBar.translationX = value
                // On the final frame the bar is hidden and its translation reset, so the next show
                // starts from 0.
                if (value == translateX) {
                    scrollBar.visibility = View.GONE
                    scrollBar.translationX = 0f
                }
            }
        }
        animator.duration = 500
        animator.start()
    }

    /**
     * Recovers the column count saved in [onSaveInstanceState], converting it
     * to the current orientation
     */
    private fun restoreColumnCount(savedInstanceState: Bundle, defaultSpanCount: Int): Int {
        // Keys are prefixed with the class simple name so several subclasses can share one Bundle.
        // getInt returns 0 for a missing key, so 0 means nothing was saved. A saved landscape
        // count wins over a portrait one. Each count is converted when the orientation differs: a
        // saved portrait 4 becomes getSizeForSpan(4) in landscape, and a saved landscape 7 becomes
        // getNearestSpan(7) in portrait.
        val className = javaClass.simpleName
        val portraitSpanCount = savedInstanceState.getInt(className + "key-column-portrait")
        val restoredSpanCount =
            if (portraitSpanCount != 0 && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ThumbnailSizer.getSizeForSpan(portraitSpanCount)
            } else if (portraitSpanCount != 0) {
                portraitSpanCount
            } else {
                defaultSpanCount
            }
        val landSpanCount = savedInstanceState.getInt(className + "key-column-land")
        return if (landSpanCount != 0 && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ThumbnailSizer.getNearestSpan(landSpanCount)
        } else if (landSpanCount != 0) {
            landSpanCount
        } else {
            restoredSpanCount
        }
    }

    // 列表item通知选中切换回调
    private fun onItemSelectionChanged(position: Int, isSelected: Boolean) {
        // The limit only blocks additions; deselecting always goes through.
        if (isSelected && checkSelectionLimit()) {
            return
        }
        setItemSelected(position, isSelected)
    }

    private fun toggleItemSelection(position: Int) {
        // Only MediaItem positions that canSelectItem accepts are toggled. Type 1 events mark a
        // removal and type 0 an addition. The item is redrawn and the count re-posted even when
        // the limit blocked an addition.
        val item = adapter.getMediaItem(position)
        if (item is MediaItem) {
            if (canSelectItem(item)) {
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item)
                    EventBus.getDefault().post(AlbumSizeChangeEvent(1, item))
                } else if (!checkSelectionLimit()) {
                    selectedItems.add(item)
                    EventBus.getDefault().post(AlbumSizeChangeEvent(0, item))
                }
                adapter.notifyItemChanged(position)
                notifySelectionChanged()
            }
        }
    }

    open fun onItemClick(view: View, position: Int) {}

    /**
     * Opens the detail activity with request code 1. The item list and position are stored in
     * DetailDataHolder first. In multi-select mode (a maximum other than 1) the current selection
     * is also shared. The fragment name sent with the intent is what the reenter and destroyed
     * events are later matched against.
     */
    open fun onItemLongClick(view: View, position: Int) {
        val fromFragment = this::class.simpleName
        val fragmentActivity = activity
        if (fragmentActivity != null) {
            val item = adapter.getMediaItem(position)
            if (item is MediaItem) {
                if (isSelectMode() && getMaxSelectCount() != 1) {
                    DetailDataHolder.selectedItems.value = selectedItems
                }
                // The detail activity is started by class name.
                val intent = Intent().setClassName(fragmentActivity, "com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity")
                onSelectionPersist(item)
                onPositionPersist(position)
                // When the fragment has arguments, the extra keys are written into that same
                // Bundle.
                val arguments = arguments ?: Bundle()
                arguments.putParcelable("args-items", item)
                arguments.putString("args-from-fragment", fromFragment)
                arguments.putInt("args-max-select-count", getMaxSelectCount())
                intent.putExtras(arguments)
                // The shared element name for the transition is the item id as a string.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    fragmentActivity,
                    Pair.create(view, item.id.toString())
                )
                startActivityForResult(intent, 1, options.toBundle())
            }
        }
    }

    open fun onSelectionPersist(item: MediaItem?) {
        // Only MediaItem entries are kept in the published list. Select mode and normal mode write
        // to separate holders, and the fragment is then marked as showing the detail screen.
        val list = adapter.currentList
        if (isSelectMode()) {
            DetailDataHolder.selectModeItems.value = list.filterIsInstance<MediaItem>()
        } else {
            DetailDataHolder.mediaItems.value = list.filterIsInstance<MediaItem>()
        }
        isInDetail = true
    }

    open fun onPositionPersist(position: Int) {
        // As with the list, select mode and normal mode store the position in separate holders.
        if (isSelectMode()) {
            DetailDataHolder.selectModePosition.value = position
        } else {
            DetailDataHolder.selectedIndex.value = position
        }
    }

    open fun onRestoreExtra(savedInstanceState: Bundle) {}

    override fun onResume() {
        // Re-posts the selection count on return, because another screen may have posted its own
        // count in the meantime.
        super.onResume()
        if (isSelectMode()) {
            notifySelectionChanged()
        }
    }

    open fun isLongPressSelectable(): Boolean {
        return true
    }

    /**
     * Marks the grid as large above 5 columns in portrait, or above the landscape equivalent of 5
     * in landscape. Example: 6 columns in portrait sets the flag.
     */
    private fun updateLargeGridFlag(spanCount: Int) {
        isLargeGrid = if (recyclerView.context.isLandscape()) {
            spanCount > ThumbnailSizer.getSizeForSpan(5)
        } else {
            spanCount > 5
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved flags are applied before viewMode is read; the selected items themselves come back
        // later through the view model in onViewCreated.
        restoreState(savedInstanceState)
        viewMode = getViewModeType()
        arguments?.let {
            isFullScreen = it.getBoolean("key-full-screen", false)
        }
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            val className = javaClass.simpleName
            // Restores only the back-press behaviour; the selection list is restored by the
            // LiveData observer in onViewCreated.
            if (it.getBoolean(className + "key-select-mode", false)) {
                backPressedCallback.isEnabled = true
            }
            setInDetailMode(it.getBoolean(className + "key-in-detail"))
            onRestoreExtra(it)
        }
    }

    override fun onDestroyView() {
        // Unregisters the theme observer that onViewCreated registered, then lets the subclass
        // release its view resources.
        super.onDestroyView()
        ThemeObserver.unregister(this)
        onDestroyViewCleanup()
    }

    abstract fun onDestroyViewCleanup()

    /**
     * Select all items and update view
     */
    fun selectAllItems() {
        // The selection is rebuilt from scratch out of every MediaItem position, and all items are
        // redrawn afterwards.
        selectedItems.clear()
        for (position in 0 until adapter.itemCount) {
            val item = adapter.getMediaItem(position)
            if (item is MediaItem) {
                selectedItems.add(item)
            }
        }
        notifySelectionChanged()
        onSelectAllItems()
        adapter.notifyAllChanged()
    }

    open fun onSelectAllItems() {}

    open fun isAllSelected(): Boolean {
        // Compares counts only. With no items and nothing selected it returns true (0 == 0).
        return selectedItems.size == adapter.currentList.filterIsInstance<MediaItem>().size
    }

    open fun notifySelectionChanged() {
        // The count event can be turned off per subclass, but the view model copy is always saved.
        if (shouldPostSelectionEvents()) {
            EventBus.getDefault().post(SelectCountEvent(selectedItems.size, isAllSelected()))
        }
        saveSelectedItems()
    }

    private fun saveSelectedItems() {
        // A new list is stored, so later changes to selectedItems don't alter the saved value.
        val liveData = viewModel.mediaListData
        val list = ArrayList<MediaItem>()
        list.addAll(selectedItems)
        liveData.value = list
    }

    open fun shouldPostSelectionEvents(): Boolean = true

    open fun onSelectedItemsRestored() {}

    /**
     * Clears the media items selected list
     */
    fun clearSelection() {
        // Synchronous clear that stays in select mode; clearSelectionAsync also leaves select
        // mode.
        selectedItems.clear()
        notifySelectionChanged()
        onSelectionCleared()
        adapter.notifyAllChanged()
    }

    // 清除选中的item
    fun clearSelectionAsync() {
        // Posted to the main looper so the clear runs after the current event finishes. It also
        // announces the end of select mode and disables the back callback.
        scrollHandler.post {
            postSelectModeEvent(false)
            selectedItems.clear()
            notifySelectionChanged()
            onDeferredClear()
            backPressedCallback.isEnabled = false
            adapter.notifyAllChanged()
        }
    }

    open fun postSelectModeEvent(isSelect: Boolean) {
        if (shouldPostSelectionEvents()) {
            EventBus.getDefault().post(SelectModeChangeEvent(isSelect))
        }
    }

    open fun onSelectionCleared() {}

    open fun onDeferredClear() {}

    open fun getDefaultColumnCount(): Int {
        // Column count shared through StyleManager; subclasses may return their own.
        return StyleManager.getInstance().getColumnCount()
    }

    open fun onViewSetup(rootView: View) {}

    abstract fun refreshMedia()

    fun setNoPhotosVisible(isVisible: Boolean) {
        if (isVisible) {
            noPhotosLayout.visibility = View.VISIBLE
        } else {
            noPhotosLayout.visibility = View.GONE
        }
    }

    fun getSelectedCount(): Int {
        return selectedItems.size
    }

    open fun isInDetailMode(): Boolean {
        return isInDetail
    }

    protected fun setInDetailMode(inDetail: Boolean) {
        isInDetail = inDetail
    }

    open fun onColumnsChanged(spanCount: Int) {}

    fun unselectMediaItem(mediaItem: MediaItem) {
        // Does nothing for an item that is not selected. A negative index from indexOfMediaItem
        // means the item is not in the list, so only the redraw is skipped.
        if (selectedItems.contains(mediaItem)) {
            selectedItems.remove(mediaItem)
            val position = adapter.indexOfMediaItem(mediaItem)
            if (position >= 0 && position < adapter.itemCount) {
                adapter.notifyItemChanged(position)
            }
            notifySelectionChanged()
        }
    }

    protected fun setItemSelected(position: Int, isSelected: Boolean) {
        // Idempotent: events, redraw and count update happen only when the state actually changes.
        val item = adapter.getMediaItem(position)
        if (item is MediaItem) {
            val isAlreadySelected = selectedItems.contains(item)
            var changed = false

            if (isSelected && !isAlreadySelected) {
                selectedItems.add(item)
                EventBus.getDefault().post(AlbumSizeChangeEvent(0, item))
                changed = true
            } else if (!isSelected && isAlreadySelected) {
                selectedItems.remove(item)
                EventBus.getDefault().post(AlbumSizeChangeEvent(1, item))
                changed = true
            }

            // 当选中状态改变时，更新视图
            if (changed) {
                adapter.notifyItemChanged(position)
                notifySelectionChanged()
            }
        }
    }

    /**
     * Only handles events whose sender name equals this class's simple name, which is the value
     * onItemLongClick passed as "args-from-fragment".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityReenterEvent(event: ActivityReenterEvent<MediaItem>) {
        if (event.from == this::class.simpleName) {
            scrollToMediaItem(event.item)
        }
    }

    /**
     * Scrolls to correct position with given MediaItem
     */
    private fun scrollToMediaItem(item: MediaItem) {
        // Ignores items that are no longer in the list. The enter transition is postponed until
        // the target view exists, so the return animation can map to it.
        val position = adapter.indexOfMediaItem(item)

        if (position in 0 until adapter.currentList.size) {
            currentPosition = position
            val firstPos = layoutManager.findFirstVisibleItemPosition()
            val lastPos = layoutManager.findLastVisibleItemPosition()
            activity?.setExitSharedElementCallback(sharedElementCallback)
            activity?.supportPostponeEnterTransition()
            if (position < firstPos || position > lastPos) {
                recyclerView.scrollToPosition(position)
                recyclerView.requestLayout()
                // The listener removes itself on its first call, so activity?.supportStartPostponedEnterTransition() runs once,
                // after the layout that follows the jump to an off-screen position. A position
                // already between firstPos and lastPos skips the wait.
                recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        activity?.supportStartPostponedEnterTransition()
                    }
                })
            } else {
                activity?.supportStartPostponedEnterTransition()
            }
        }
    }

    /**
     * Zooming out adds a column and zooming in removes one; applyColumnCount rejects counts
     * ThumbnailSizer reports as invalid.
     */
    open fun createScaleListener(): ScaleRecyclerView.OnScaleListener {
        return object : ScaleRecyclerView.OnScaleListener {
            override fun onZoomOut() {
                // one more column
                applyColumnCount(layoutManager.spanCount + 1)
            }

            override fun onZoomIn() {
                // one column less
                applyColumnCount(layoutManager.spanCount - 1)
            }
        }
    }

    /**
     * Sizes are updated before the span count changes, and all items are then rebound so every
     * thumbnail uses the new width. onColumnsChanged is only called in portrait, while
     * onColumnCountApplied runs in both orientations.
     */
    private fun applyColumnCount(columnCount: Int) {
        if (!ThumbnailSizer.isSpanValid(columnCount, orientation)) {
            return
        }
        val itemSize = ThumbnailSizer.getItemWidth(columnCount, orientation)
        gridSpacing = ThumbnailSizer.getItemCount(itemSize, orientation)
        gridItemDecoration.setItemSize(itemSize)
        adapter.setThumbSize(itemSize)
        // The preloader is rebuilt because FixedPreloadSizeProvider keeps the size it was created
        // with. The old one is passed to recyclerView.removeOnScrollListener before the new one is added.
        recyclerView.removeOnScrollListener(preloader)
        preloader = RecyclerViewPreloader(
            Glide.with(this),
            adapter, FixedPreloadSizeProvider(itemSize, itemSize),
            20
        )
        recyclerView.addOnScrollListener(preloader)
        layoutManager.spanCount = columnCount

        updateLargeGridFlag(columnCount)
        // Always refresh view
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        recyclerView.invalidateItemDecorations()
        if (orientation == 0) {
            onColumnsChanged(columnCount)
        }
        onColumnCountApplied(columnCount)
    }

    /**
     * Results delivered through EventBus go through the same path as a direct activity result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResultEvent(event: ActivityResultEvent) {
        onActivityResult(event.requestCode, event.resultCode, event.data)
    }

    /**
     * Mirrors selection changes posted elsewhere, but only while this instance is not resumed and
     * is in select mode. A resumed instance therefore ignores these events, including the ones its
     * own selection methods post. Type 0 adds the item; any other type removes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onAlbumSizeChangeEvent(event: AlbumSizeChangeEvent) {
        if (!isResumed && isSelectMode()) {
            if (event.type == 0) {
                selectedItems.add(event.mediaItem)
            } else {
                val indexOfMediaItem = selectedItems.indexOf(event.mediaItem)
                if (indexOfMediaItem in 0 until selectedItems.size) {
                    selectedItems.removeAt(indexOfMediaItem)
                }
            }
            val position: Int = adapter.indexOfMediaItem(event.mediaItem)
            if (position in 0 until adapter.itemCount) {
                adapter.notifyItemChanged(position)
                notifySelectionChanged()
            }
        }
    }

    /**
     * Only the instance that opened the detail screen leaves detail mode and resumes image loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailActivityFinishEvent(event: DetailDestroyedEvent) {
        if (event.fromFragment == this::class.simpleName) {
            isInDetail = false
            Glide.with(this).resumeRequests()
        }
    }

    /**
     * Any memory update reloads the media.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        refreshMedia()
    }

    /**
     * The activity holds a single exit callback, so the last instance to handle this event is the
     * one whose callback is in place. onDestroy posts this event so the remaining fragments can
     * reclaim the callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshSharedElementCallback(event: SharedElementRefreshEvent) {
        activity?.setExitSharedElementCallback(sharedElementCallback)
    }

    abstract fun setupViews()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // System bars are updated whenever any result comes back.
        updateSystemBars(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val className = javaClass.simpleName
        // Only the key for the current orientation gets the span count, which restoreColumnCount
        // relies on.
        outState.putBoolean(className + "key-select-mode", isSelectMode())
        if (isSelectMode()) {
            saveSelectedItems()
        }
        if (orientation == 1) {
            outState.putInt(
                className + "key-column-land",
                layoutManager.spanCount
            )
        } else {
            outState.putInt(
                className + "key-column-portrait",
                layoutManager.spanCount
            )
        }
        outState.putBoolean(className + "key-in-detail", isInDetail)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets surviving instances set their shared element callback on the activity again.
        EventBus.getDefault().post(SharedElementRefreshEvent())
    }


}
