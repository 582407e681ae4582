/*
 * Shows media as a date-grouped timeline and tracks which items are selected under each date
 * group, so group headers can show their selected state. Media LiveData flows through
 * mediaObserver into the adapter, counts, empty view and select helper, and then into the
 * onDataLoaded hook. Group-mode changes reload the timeline through refreshData. Selection events
 * go through mapToDay into dayItems, then refresh the affected header. Both observers use
 * observeForever, so unregisterObservers must be called to remove them.
 */
package app.timeline

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.R
import app.adapter.MediaAdapter
import app.event.AlbumSizeChangeEvent
import app.group.GroupModeLiveData
import app.listener.GroupSelectListener
import app.listener.OnSearchClickListener
import app.media.MediaData
import app.purchase.PurchaseManager
import app.timeline.adapter.TimeLineAdapter
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseGalleryFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.simple.ext.replaceFragment

open class DayTimelineFragment : BaseGalleryFragment() {
    /**
     * Set from each media load; imageCount plus videoCount is the total that isAllSelected
     * compares against.
     */
    private var imageCount = 0
    private var videoCount = 0
    /**
     * Replaced in onAttach by the stored mode and by every GroupModeLiveData emission; passed to
     * formatDate, it decides which date key items share.
     */
    private var groupMode = 2

    // Selected items keyed by their formatted group date
    private val dayItems: MutableMap<String, MutableList<MediaItem>> = LinkedHashMap()
    /**
     * The select helper is only refreshed in select mode, and onDataLoaded runs last so overrides
     * see counts and adapter already updated.
     */
    private val mediaObserver = Observer<MediaData<MediaObject>> { mediaData ->
        mediaData.also {
            this@DayTimelineFragment.getMediaAdapter().submitMediaList(it.result)
            this@DayTimelineFragment.imageCount = it.imageCount
            this@DayTimelineFragment.videoCount = it.videoCount
            this@DayTimelineFragment.showEmptyView(it.result.isEmpty())
            if (this@DayTimelineFragment.isSelectMode()) {
                this@DayTimelineFragment.getSelectHelper().updateMediaList(it.result)
            }
            this@DayTimelineFragment.onDataLoaded(it)
        }
    }

    /**
     * A header counts as selected when the number of selected items under its date key equals its
     * child count, e.g. 3 of 5 gives false and 5 of 5 gives true.
     */
    private val groupMatcher = object : GroupSelectListener {
        override fun isGroupSelected(item: TimeLineGroupItem): Boolean {
            val mediaItems = dayItems[item.formatDate(groupMode)]
            return mediaItems != null && mediaItems.size == item.getChildCount()
        }
        override fun onGroupSelectChanged(groupHolderPos: Int, mediaSize: Int, isSelected: Boolean) {
            // mediaSize is ignored; the range is found by walking adapter positions from the
            // header.
            selectRange(groupHolderPos, isSelected)
        }
    }

    private val groupModeObserver = Observer<Int> { integer ->
        groupMode = integer
        this@DayTimelineFragment.refreshData()
    }

    private val actionCallback = object : OnSearchClickListener {
        override fun onSearchClick() {
            val dayTimelineFragment = this@DayTimelineFragment
            // Search only opens when the host is an AppCompatActivity; otherwise the click does
            // nothing.
            if (dayTimelineFragment.activity is AppCompatActivity) {
                (activity as AppCompatActivity).replaceFragment(
                    SearchFragment.newInstance(),
                    R.id.fragment_container,
                    SearchFragment::class.simpleName
                )
            }
        }
    }

    protected fun getGroupMode() = groupMode

    open fun getMediaLiveData() = getViewModel().getTimeLineData()

    /**
     * Event type 0 adds the item under its date key and type 1 removes it; other types change
     * nothing. An add for a new key creates its list, while a remove for an absent key is ignored.
     * Lists emptied by removal stay in the map. isInit suppresses the header refresh.
     */
    private fun mapToDay(event: AlbumSizeChangeEvent, isInit: Boolean = false) {
        val mediaItem = event.mediaItem
        // A null date key means the item cannot be grouped, so nothing changes.
        val shouldNotify = when (val time = mediaItem.formatDate(groupMode)) {
            null -> false
            else -> {
                var v = dayItems[time]
                when {
                    v == null -> {
                        if (event.type == 0) {
                            dayItems[time] = mutableListOf(mediaItem)
                            true
                        } else {
                            false
                        }
                    }
                    else -> when (event.type) {
                        0 -> if (!v.contains(mediaItem)) {
                            v.add(mediaItem)
                            true
                        } else false

                        1 -> {
                            v.remove(mediaItem)
                            true
                        }
                        else -> false
                    }
                }
            }
        }
        // Only TimeLineAdapter can map an item to its group header position, so that header is
        // redrawn with its new selected state.
        if (shouldNotify && !isInit && getMediaAdapter() is TimeLineAdapter) {
            val position = (getMediaAdapter() as TimeLineAdapter).getGroupPosition(mediaItem)
            getMediaAdapter().notifyItemChanged(position)
        }
    }

    // Selects or deselects items from the group header at the given position up to the next one
    private fun selectRange(position: Int, isSelected: Boolean) {
        // Marking starts below the header. The loop stops after marking the next TimeLineGroupItem
        // it reaches, so that header is marked too.
        for (i in position + 1 until getMediaAdapter().getItemCount()) {
            setItemSelected(i, isSelected)
            val next = getMediaAdapter().getMediaItem(i)
            // If no later header exists, marking runs to the end of the list.
            if (next is TimeLineGroupItem) {
                return
            }
        }
    }

    /**
     * The empty check keeps zero items with zero selected from counting as all selected; with 4
     * images and 2 videos, 6 selected gives true.
     */
    override fun isAllSelected(): Boolean {
        return getSelectedItems().size == imageCount + videoCount && !getSelectedItems().isEmpty()
    }

    override fun onCancelSelectAll() {
        super.onCancelSelectAll()
        // Cleared after the base reset so no header still reports itself selected.
        dayItems.clear()
    }

    override fun onClearSelection() {
        super.onClearSelection()
        dayItems.clear()
    }

    override fun registerObservers() {
        // observeForever is not tied to the view lifecycle, so these observers keep this fragment
        // referenced until unregisterObservers runs.
        getMediaLiveData().observeForever(mediaObserver)
        GroupModeLiveData.getInstance().observeForever(groupModeObserver)
    }

    override fun onSelectAll() {
        super.onSelectAll()
        // Cleared first so rebuilding from the adapter list cannot add duplicates; headers and
        // items with a null date key are skipped.
        dayItems.clear()
        for (abstractMediaItem in getMediaAdapter().currentList) {
            if (abstractMediaItem is MediaItem) {
                val mediaItem = abstractMediaItem as MediaItem
                val time = mediaItem.formatDate(groupMode)
                if (time == null) {
                    continue
                }
                var list = dayItems[time]
                if (list == null) {
                    list = ArrayList()
                    dayItems[time] = list
                }
                list.add(mediaItem)
            }
        }
    }

    override fun onSelectionRestored() {
        for (item in getSelectedItems()) {
            // Each restored item is replayed as an add event with isInit set, so no per-item
            // header refresh is issued.
            mapToDay(AlbumSizeChangeEvent(0, item), true)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // Publishes the current mode; observers of GroupModeLiveData, including groupModeObserver
        // when registered, then react to it.
        GroupModeLiveData.getInstance().value = groupMode
    }

    override fun onMediaItemClick(item: MediaItem?) {
        // The view model is given the non-select detail list before startDetail opens it.
        getViewModel().viewTimeLineDetailList(item, mediaType = getFilterType(), inSelect = false)
        startDetail(true)
    }

    override fun onItemPositionChanged(position: Int) {
    }

    override fun updateSelectState(isEmpty: Boolean) {
        super.updateSelectState(isEmpty)
        if (isEmpty) {
            return
        }
        dayItems.clear()
    }

    override fun unregisterObservers() {
        getMediaLiveData().removeObserver(mediaObserver)
        GroupModeLiveData.getInstance().removeObserver(groupModeObserver)
    }

    override fun onSpanCountChanged(n: Int) {
        context?.let {
            // Persists the new span count; skipped when the fragment has no context.
            PurchaseManager.getInstance(it).setSpanCount(n)
        }
    }

    override fun getTimeLineType(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_time_line
    }

    override fun createAdapter(): MediaAdapter {
        // groupMatcher and actionCallback are handed to the adapter, so header selection and
        // search clicks route back into this fragment.
        return TimeLineAdapter(getAdapterContext(), groupMatcher, getItemClickListener(), getItemChildClickListener(), actionCallback)
    }

    override fun isTimeLineMode(): Boolean {
        return true
    }

    override fun refreshData() {
        // Headers are requested so the list holds the TimeLineGroupItem entries that selectRange
        // stops at.
        getViewModel().refreshTimeLine(groupMode, containHeader = true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val manager = PurchaseManager.getInstance(context)
        // Uses the stored mode, falling back to getDefaultGroupMode when nothing is stored.
        groupMode = manager.getGroupMode(getDefaultGroupMode())
    }

    override fun onSelectedChangedEvent(event: AlbumSizeChangeEvent) {
        super.onSelectedChangedEvent(event)
        // Base handling runs first, then the per-date selection map is updated.
        mapToDay(event);
    }

    override fun getSpanCount(): Int {
        val spanCount = context?.let { PurchaseManager.getInstance(it).getSpanCount() } ?: 0
        // A stored value of 0, or no context, falls back to the base span count; a stored 4 gives
        // 4.
        return if (spanCount != 0) spanCount else super.getSpanCount()
    }

    /**
     * Subclasses can override this to change the grouping used when no mode is stored.
     */
    open fun getDefaultGroupMode() = 2

    /**
     * No-op hook called after each media load has been applied.
     */
    open fun onDataLoaded(data: MediaData<MediaObject>) {
    }

    companion object {
        fun newInstance(args: Bundle?) = DayTimelineFragment().apply { arguments = args }
    }
}
