/*
 * Runs a media grid page through one sequence: onViewCreated builds the grid in initView, then
 * calls the subclass's registerObservers and refreshData, and onDestroyView drops the observers
 * again. Select mode is the selectMode flag plus SelectHelper's list; long press, taps, selectAll,
 * clearSelection and exitSelectMode all edit that list, redraw the adapter and call
 * refreshSelectState so the subclass can update its counts. Entering or leaving the mode posts
 * SelectModeChangeEvent, which GalleryActivity's select-all view follows. listListener, handed out
 * through getItemChildClickListener, trims the selection to a newly diffed list, and
 * onMemoryUpdated reloads through refreshData.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.adapter.MediaAdapter
import app.event.AlbumSizeChangeEvent
import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import event.MemoryUpdatedEvent
import event.SelectModeChangeEvent
import listener.MediaActionListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import theme.ThemeObserver

/**
 * A gallery grid page: the media grid (pinch changes its span), its empty view, the select mode
 * (long press enters it, taps then toggle items) and the reload after the media store changed.
 * The page gives the layout, the adapter, the data it observes and what a tap opens.
 */
abstract class BaseGalleryFragment : Fragment() {
    /**
     * Scoped to the host activity, so sibling pages such as TimeMoreFragment work on the same
     * instance and its LiveData across fragment replacements.
     */
    private val galleryViewModel: GalleryViewModel by activityViewModels()
    /**
     * Assigned only in initView; getMediaAdapter, isSelected or setItemSelected called before
     * onViewCreated throw UninitializedPropertyAccessException.
     */
    private lateinit var mediaAdapter: MediaAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * Stays null for a layout without R.id.empty_view, and showEmptyView then does nothing.
     */
    private var emptyView: View? = null
    /**
     * Changed only through setSelectMode, which also posts the mode event; itemListener reads it
     * for every cell and every tap.
     */
    private var selectMode = false
    private val selectHelper = SelectHelper()

    /** The selected items, kept to the items of the list shown. */
    class SelectHelper {
        // A list, not a set: contains and remove go through MediaItem.equals, which compares id
        // together with several state fields, so an item whose favourite flag has changed no
        // longer matches its older entry here.
        val selectedItems = mutableListOf<MediaItem>()

        fun updateMediaList(list: List<MediaObject>) {
            // retainAll keeps only entries equal to an item of the new list. Example: item id 7
            // selected with favorite false; the new list carries id 7 with favorite true, so the
            // entry is dropped from the selection.
            selectedItems.retainAll(list.filterIsInstance<MediaItem>().toSet())
        }
    }

    /**
     * The adapter asks this object for layout and state on each bind; each answer comes from the
     * fragment's own flags and overridable hooks.
     */
    private val itemListener = object : MediaActionListener {
        private val placeholder = ColorDrawable(Color.LTGRAY)

        override fun getLayoutType(): Int = getTimeLineType()
        override fun getPlaceholder(): Drawable = placeholder
        // Glide.with(fragment) ties the thumbnail loads to this fragment's lifecycle.
        override fun getRequestBuilder(): RequestBuilder<Drawable> = Glide.with(this@BaseGalleryFragment).asDrawable()
        override fun isSelectMode(): Boolean = selectMode
        override fun getSelectType(): Int = 0
        // Looks up the item at position and scans the selected list for it; a row that is not a
        // MediaItem is never in the list, so it reports false.
        override fun isSelected(position: Int): Boolean = mediaAdapter.getMediaItem(position) in selectHelper.selectedItems
        override fun isZoomEnabled(): Boolean = false
        override fun isDurationHidden(): Boolean = false
        override fun useAlternateLayout(): Boolean = false

        // Outside select mode, onItemPositionChanged runs before onMediaItemClick, and
        // onMediaItemClick gets null when the row is not a MediaItem.
        override fun onItemClick(view: View, position: Int) {
            if (selectMode) {
                setItemSelected(position, !isSelected(position))
            } else {
                onItemPositionChanged(position)
                onMediaItemClick(mediaAdapter.getMediaItem(position) as? MediaItem)
            }
        }

        // A tap on the zoom control is handled exactly as a tap on the cell.
        override fun onZoomClick(view: View, position: Int) {
            onItemClick(view, position)
        }

        // A long press only ever adds: setItemSelected returns early when the item is already
        // selected, so it never deselects.
        override fun onItemLongClick(view: View, position: Int) {
            if (!canSelect()) return
            if (!selectMode) setSelectMode(true)
            setItemSelected(position, true)
        }
    }

    /**
     * Acts only in select mode: trims the selection to the new list, lets the page recount, then
     * calls onSelectionRestored.
     */
    private val listListener = AsyncListDiffer.ListListener<MediaObject> { _, currentList ->
        if (selectMode) {
            selectHelper.updateMediaList(currentList)
            refreshSelectState()
            onSelectionRestored()
        }
    }

    fun getViewModel(): GalleryViewModel = galleryViewModel
    fun getMediaAdapter(): MediaAdapter = mediaAdapter
    fun getSelectHelper(): SelectHelper = selectHelper
    fun getSelectedItems(): List<MediaItem> = selectHelper.selectedItems
    fun isSelectMode(): Boolean = selectMode
    fun getSelectedCount(): Int = selectHelper.selectedItems.size
    /** The mode of the album list that opened this page, which its arguments carry. */
    fun getLaunchMode(): Int = arguments?.getInt("key-album-mode") ?: 0
    fun getAdapterContext(): Context = requireContext()
    fun getItemClickListener(): MediaActionListener = itemListener
    fun getItemChildClickListener(): AsyncListDiffer.ListListener<MediaObject> = listListener

    abstract fun getLayoutId(): Int
    abstract fun createAdapter(): MediaAdapter
    abstract fun registerObservers()
    abstract fun unregisterObservers()
    abstract fun refreshData()
    abstract fun onMediaItemClick(item: MediaItem?)
    abstract fun isAllSelected(): Boolean

    open fun getTimeLineType(): Int = 0
    open fun isTimeLineMode(): Boolean = false
    /**
     * The starting column count; a pinch then moves it one step at a time within 2 to 6 and
     * reports it through onSpanCountChanged.
     */
    open fun getSpanCount(): Int = 4
    open fun getFilterType(): Int = 0
    /** Whether a long press starts select mode. */
    open fun canSelect(): Boolean = true
    open fun onSpanCountChanged(n: Int) {}
    open fun onItemPositionChanged(position: Int) {}
    open fun onSelectionRestored() {}
    open fun onSelectAll() {}
    open fun onCancelSelectAll() {}
    open fun onClearSelection() {}
    /**
     * Receives type 0 for an item just added to the selection and 1 for one just removed.
     */
    open fun onSelectedChangedEvent(event: AlbumSizeChangeEvent) {}
    /** The selection changed: the page updates its counts. */
    open fun refreshSelectState() {}

    /** Called as select mode starts (isEmpty false) or ends (true). */
    open fun updateSelectState(isEmpty: Boolean) {
        // The flag is inverted: isEmpty true, when the mode ends, posts isSelectMode false; every
        // cell then redraws in the new mode.
        EventBus.getDefault().post(SelectModeChangeEvent(!isEmpty))
        mediaAdapter.notifyAllChanged()
    }

    fun showEmptyView(show: Boolean) {
        emptyView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Ignores rows that are not a MediaItem.
     */
    fun setItemSelected(position: Int, isSelected: Boolean) {
        val item = mediaAdapter.getMediaItem(position) as? MediaItem ?: return
        val selected = selectHelper.selectedItems
        // Already in the wanted state: no duplicate entry, no redraw and no event.
        if (isSelected == selected.contains(item)) return
        if (isSelected) selected.add(item) else selected.remove(item)
        mediaAdapter.notifyItemChanged(position)
        // 0 marks an addition, 1 a removal.
        onSelectedChangedEvent(AlbumSizeChangeEvent(if (isSelected) 0 else 1, item))
        refreshSelectState()
    }

    /** Selects every item, or, when all are selected, none. */
    fun selectAll() {
        val selected = selectHelper.selectedItems
        // The all-selected test is the subclass's own.
        if (isAllSelected()) {
            selected.clear()
            onCancelSelectAll()
        } else {
            // Clearing before addAll keeps duplicates out; only MediaItem rows of currentList are
            // taken, so other row kinds never enter the selection.
            selected.clear()
            selected.addAll(mediaAdapter.currentList.filterIsInstance<MediaItem>())
            onSelectAll()
        }
        mediaAdapter.notifyAllChanged()
        refreshSelectState()
    }

    /**
     * Empties the selection but leaves select mode on.
     */
    fun clearSelection() {
        selectHelper.selectedItems.clear()
        onClearSelection()
        mediaAdapter.notifyAllChanged()
        refreshSelectState()
    }

    fun exitSelectMode() {
        // Clears first, so refreshSelectState reports zero before the mode-off event goes out.
        clearSelection()
        setSelectMode(false)
    }

    /**
     * Passes !selectMode as isEmpty to updateSelectState.
     */
    private fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        updateSelectState(!selectMode)
    }

    /** Opens the viewer on the item set in the view model. */
    fun startDetail(fullScreen: Boolean) {
        startActivity(
            Intent(requireContext(), GalleryDetailActivity::class.java)
                .putExtra("key-full-screen", fullScreen)
        )
    }

    /**
     * Creates mediaAdapter, so an override has to call super before touching the adapter, as
     * ChildPinFactory does.
     */
    open fun initView(view: View) {
        recyclerView = view.findViewById(R.id.media_list)
        emptyView = view.findViewById(R.id.empty_view)
        mediaAdapter = createAdapter()
        val layoutManager = GridLayoutManager(view.context, getSpanCount())
        // Only timeline pages let the adapter decide how many cells each row spans.
        if (isTimeLineMode()) layoutManager.spanSizeLookup = mediaAdapter.createSpanSizeLookup(layoutManager)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mediaAdapter
        val pinch = ScaleGestureDetector(view.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScaleEnd(detector: ScaleGestureDetector) {
                // Spreading the fingers shows fewer, larger cells; pinching shows more.
                val span = (layoutManager.spanCount + if (detector.scaleFactor > 1f) -1 else 1).coerceIn(2, 6)
                if (span != layoutManager.spanCount) {
                    layoutManager.spanCount = span
                    mediaAdapter.notifyAllChanged()
                    onSpanCountChanged(span)
                }
            }
        })
        // Returning false leaves the touch to the RecyclerView, so scrolling still works while the
        // detector only watches.
        recyclerView.setOnTouchListener { _, event -> pinch.onTouchEvent(event); false }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grid and adapter must exist before registerObservers and refreshData, since their
        // results land in the adapter.
        initView(view)
        registerObservers()
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterObservers()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while the fragment is started, from onStart until onStop.
        ThemeObserver.register(this)
    }

    override fun onStop() {
        super.onStop()
        ThemeObserver.unregister(this)
    }

    /** The media store changed and the repository took it in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdated(event: MemoryUpdatedEvent) {
        refreshData()
    }
}
