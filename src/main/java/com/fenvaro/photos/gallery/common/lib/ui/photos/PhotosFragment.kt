/*
 * Shows a paged timeline of media split by group headers and tracks which items of each group are
 * selected, so each header can report whether its whole group is picked. Paged data and span-count
 * changes arrive through two observers registered in getAlbumInflater and removed in releaseViews.
 * Page data goes to the adapter and the scroll bar, while each span emission triggers a reload.
 * groupedItems maps a group key, computed from the current spanCount, to that group's selected
 * items. Selection events, select-all and list loads fill this map, clearing selection empties it,
 * and a header toggle selects every row up to the next header.
 */
package com.fenvaro.photos.gallery.common.lib.ui.photos

import adapter.MediaAdapter
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import gallery.callbacks.ClickCallback
import gallery.callbacks.TimeLineGroupListener
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.data.bean.MediaData
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.simple.ext.addFragment
import com.fenvaro.photos.gallery.simple.viewmodel.MediaViewModel
import event.SelectionChangedEvent
import paging.PagedData
import photos.PhotosAdapter
import res.R
import settings.HomeTabState
import state.SpanCountLiveData

open class PhotosFragment : BaseControlMediaFragment() {

    companion object

    private val viewModel2: MediaViewModel by activityViewModels()

    private var spanCount: Int = 2

    /**
     * Values hold the selected items of one group. isGroupSelected compares a list's size with the
     * header's media count, so mapToDay checks contains before adding to avoid counting an item
     * twice.
     */
    private val groupedItems = mutableMapOf<String, MutableList<MediaItem>>()

    open fun getDefaultSpanCount(): Int = 2
    protected fun getSpanCount(): Int = spanCount

    open fun getDataLiveData(): LiveData<PagedData<MediaData>> =
        getGalleryViewModel().getTimeLineData()

    override fun getAlbumInflater() {
        // Both observers use observeForever, so they are not bound to a lifecycle and stay
        // registered until releaseViews removes them.
        getDataLiveData().observeForever(dataObserver)
        SpanCountLiveData.getInstance().observeForever(spanObserver)
    }


    override fun onSelectionChanged() {
        super.onSelectionChanged()
        groupedItems.clear()
    }

    override fun onClearSelection() {
        super.onClearSelection()
        groupedItems.clear()
    }

    override fun onSelectModeChanged(selectMode: Boolean) {
        super.onSelectModeChanged(selectMode)
        if (!selectMode) {
            groupedItems.clear()
        }
    }

    override fun onSelectAllDone() {
        super.onSelectAllDone()
        groupedItems.clear()
        // Rebuilds every group from the adapter's MediaItems, skipping headers and items whose
        // group key is null; three items sharing key K give groupedItems[K] a size of 3.
        getMediaAdapter().getCurrentList().filterIsInstance<MediaItem>().forEach { item ->
            item.getGroupKey(spanCount)?.let { key ->
                groupedItems.getOrPut(key) { mutableListOf() }.add(item)
            }
        }
    }

    override fun onListLoaded() {
        // Replays each selected item as a mode 0 event with flag set, so groups are rebuilt
        // without a row refresh per item.
        getSelectedItems().forEach { item ->
            mapToDay(
                event = SelectionChangedEvent(0, item),
                flag = true
            )
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        SpanCountLiveData.getInstance().n(spanCount)
    }

    private var loadedCount = 0
    private var totalCount = 0

    private val dataObserver = Observer<PagedData<MediaData>> { pagedData ->
        applyPageData(pagedData)
    }

    open fun onDataLoaded(pagedData: PagedData<MediaData>) {}

    private val spanObserver = Observer<Int> { span ->
        applySpanCount(span)
    }
    open fun onSpanChanged() {}

    override fun getPresetMode(): Int = 1

    override fun getDefaultColumnCount(): Int =
        context?.let {
            val columnCount = HomeTabState.getInstance(it).loadColumnCount()
            // A stored count of 0 counts as unset and falls back to the superclass value, as does
            // a missing context.
            if (columnCount == 0) super.getDefaultColumnCount() else columnCount
        } ?: super.getDefaultColumnCount()

    override fun onColumnChanged(columns: Int) {
        context?.let { HomeTabState.getInstance(it).saveColumnCount(columns) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // spanCount is loaded here, before any observer delivers, with getDefaultSpanCount() as
        // the fallback.
        spanCount = HomeTabState.getInstance(context).loadSpanCount(getDefaultSpanCount())
    }

    override fun saveMediaList(item: MediaItem) {
        getGalleryViewModel().openMediaDetail(item, selectMode = isSelectMode2())
        setOpeningDetail(true)
    }

    override fun onSelectedChangedEvent(event: SelectionChangedEvent) {
        super.onSelectedChangedEvent(event)
        mapToDay(event)
    }

    override fun saveCurrentPosition(position: Int) {

    }

    /**
     * Applies one selection event to groupedItems, then refreshes the item's row unless flag is
     * true. A mode 1 event for a missing group, or an item with a null key, leaves changed false.
     * For example, a mode 0 event for item A with no group K stores K -> [A] and sets changed.
     */
    private fun mapToDay(event: SelectionChangedEvent, flag: Boolean = false) {
        val item = event.mediaItem
        var changed = false

        // mode 0 adds the item to its group, mode 1 removes it
        item.getGroupKey(spanCount)?.let { key ->
            val list = groupedItems[key]
            when {
                list == null -> {
                    if (event.mode == 0) {
                        groupedItems[key] = mutableListOf(item)
                        changed = true
                    }
                }

                event.mode == 0 -> {
                    if (!list.contains(item)) {
                        list.add(item)
                        changed = true
                    }
                }

                event.mode == 1 -> {
                    list.remove(item)
                    changed = true
                }
            }
        }
        if (changed && flag.not()) {
            // Only PhotosAdapter can map an item to its position, so with any other adapter no row
            // is refreshed.
            if (getMediaAdapter() is PhotosAdapter) {
                val position = (getMediaAdapter() as PhotosAdapter).getItemPosition(item)
                getMediaAdapter().notifyItemChanged(position)
            }
        }
    }

    override fun isAllSelected(): Int {
        return R.layout.fragment_photos
    }

    override fun isAllSelected2(): Boolean =
        getSelectedItems().size == totalCount && getSelectedItems().size != 0

    override fun isScrollBarEnabled(): Boolean = true
    override fun reloadData() {
        getGalleryViewModel().loadMedia(spanCount)
    }

    private fun applyPageData(pagedData: PagedData<MediaData>) {
        val list = pagedData.getItems()
        getMediaAdapter().submitList(list)
        // totalCount comes from the paged data rather than the list size and is what
        // isAllSelected2 compares against.
        loadedCount = pagedData.getLoadedCount()
        totalCount = pagedData.getTotalCount()

        setEmptyViewVisible(list.isEmpty())
        if (supportsScrollBar()) {
            getScrollBar().setData(list)
        }

        // Subclass hook, called after the adapter, empty view and scroll bar are updated.
        onDataLoaded(pagedData)
    }

    private fun applySpanCount(span: Int) {
        if (spanCount != span) {
            spanCount = span
        }
        // These run even when the span is unchanged, so every emission reloads media with
        // loadMedia(spanCount).
        onSpanChanged()
        reloadData()
    }

    override fun createAdapter(): MediaAdapter =
        PhotosAdapter(
            context = getAdapterContext(),
            groupListener = groupCallback,
            permissionFlag = getPermissionFlag(),
            details = getDetailConfig(),
            clickCallback = clickCallback,
            dateLookup = { viewModel2.reload() }
        )

    override fun releaseViews() {
        getDataLiveData().removeObserver(dataObserver)
        SpanCountLiveData.getInstance().removeObserver(spanObserver)
    }

    private val groupCallback: TimeLineGroupListener = object : TimeLineGroupListener {
        override fun isGroupSelected(groupItem: TimeLineGroupItem): Boolean {
            val selected = groupItem.getGroupKey(getSpanCount())
            val list = groupedItems[selected]
            // A header counts as selected only when all of its media are in the list; 4 of 5
            // selected gives false.
            return list != null && list.size == groupItem.getMediaCount()
        }

        override fun onGroupSelectionChanged(position: Int, groupId: Int, selected: Boolean) {
            selectGroupRange(position, selected)
        }
    }

    private val clickCallback: ClickCallback = object : ClickCallback {
        override fun onSearchClick() {
            (activity as? AppCompatActivity)?.let { host ->
                host.addFragment(
                    SearchFragment.newInstance(),
                    R.id.main_container,
                    SearchFragment::class.simpleName
                )
            }
        }
    }

    private fun selectGroupRange(position: Int, selected: Boolean) {
        val total = getMediaAdapter().getItemCount()
        // Walks forward from the item after the header and stops at the next TimeLineGroupItem,
        // which is not passed to selectPosition.
        for (i in position + 1 until total) {
            if (getMediaAdapter().getItem(i) is TimeLineGroupItem) {
                break
            }
            selectPosition(i, selected)
        }
    }
}
