/*
 * Shows a list of media objects in a RecyclerView grid and creates photo, video, ad or blank
 * holders according to each item's type. On API level 29 the list is kept in a plain mutable list
 * and replaced with a full data-set change, and the list listener is called by hand. On other
 * levels an AsyncListDiffer using MediaDiffCallback computes the changes and calls that listener
 * itself. The adapter also gives Glide preload models and sized requests, plus a span lookup. The
 * RecyclerView kept between attach and detach is used to invalidate item decorations after diffed
 * submits.
 */
package app.adapter

import ads.AdHandle
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import gallery.holders.MediaViewHolder
import gallery.holders.NativeAdViewHolder
import gallery.holders.PhotoViewHolder
import gallery.holders.VideoViewHolder
import items.AdItem
import items.CountItem
import listener.MediaActionListener
import media.R

abstract class MediaAdapter(
    private val layoutInflater: LayoutInflater,
    private val differListener: AsyncListDiffer.ListListener<MediaObject>,
    private val holderListener: MediaActionListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ListPreloader.PreloadModelProvider<MediaObject> {

    /**
     * Holds the rows only on API level 29; on other levels the differ owns the list.
     */
    private val items = mutableListOf<MediaObject>()

    /**
     * Fetched once from the listener at construction, and each preload request loads onto this one
     * builder.
     */
    private val requestBuilder: RequestBuilder<Drawable> = holderListener.getRequestBuilder()

    /**
     * Stays 0 until setThumbSize is called, and is passed to override() for preload requests.
     */
    private var thumbSize: Int = 0

    private var recyclerView: RecyclerView? = null

    /**
     * Starts true so that the first diffed submit posts no decoration refresh; each later submit
     * does.
     */
    private var skipNotify = true

    private val timelineGroupViewContent = mutableListOf<AdHandle>()

    private fun createDiffer(): AsyncListDiffer<MediaObject> {
        return AsyncListDiffer(this, createDiffCallback())
    }

    /**
     * Ad rows pick a handle by position modulo 5. For example, position 12 gives index 2, which is
     * returned only if at least three handles are set; otherwise the holder is bound with null.
     */
    private fun getTimelineGroupViewContent(position: Int): AdHandle? {
        val index = position % 5
        if (index > -1 && index < timelineGroupViewContent.size) {
            return timelineGroupViewContent[index]
        }
        return null
    }

    /**
     * On API level 29 the listener is not registered here, because submitMediaList calls it
     * directly on that path.
     */
    private val differ = createDiffer().apply {
        if (Build.VERSION.SDK_INT != 29) {
            addListListener(differListener)
        }
    }

    private fun createDiffCallback(): DiffUtil.ItemCallback<MediaObject> {
        return MediaDiffCallback()
    }

    private fun createMediaHolder(view: View): MediaViewHolder {
        return PhotoViewHolder(view, holderListener)
    }

    private fun createVideoHolder(view: View): MediaViewHolder {
        return VideoViewHolder(view, holderListener)
    }

    /**
     * Runs from the differ's commit callback. The first call only clears the flag, and later calls
     * post a refresh if a RecyclerView is attached.
     */
    private fun scheduleLayoutRefresh(adapter: MediaAdapter) {
        if (adapter.skipNotify) {
            adapter.skipNotify = false
        } else {
            adapter.recyclerView?.let {
                // Posting defers the invalidation to the view's queue instead of running it inside
                // the commit callback.
                it.post { refreshRecyclerView(it) }
            }
        }
    }

    private fun refreshRecyclerView(r: RecyclerView) {
        r.invalidateItemDecorations()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Binds only when the holder and item types match. A position past the list, or a blank holder
     * for a group or count row, is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getMediaItem(position)
        if (item != null) {
            when {
                holder is MediaViewHolder && item is MediaItem -> {
                    holder.bind(item)
                }
                holder is NativeAdViewHolder && item is AdItem -> {
                    holder.bind(getTimelineGroupViewContent(position))
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The view types come from getItemViewType: 4 is an ad, 5 and 8 are videos, and 6 and 7
        // are images. Types 7 and 8 are returned when the alternate layout is on.
        return when (viewType) {
            4 -> {
                NativeAdViewHolder(
                    layoutInflater.inflate(
                        R.layout.item_ad,
                        parent, false
                    )
                )
            }
            8 -> createVideoHolder(
                layoutInflater.inflate(
                    R.layout.item_video_alt,
                    parent, false
                )
            )
            7 -> createMediaHolder(
                layoutInflater.inflate(
                    R.layout.item_image_alt,
                    parent, false
                )
            )
            6 -> createMediaHolder(
                layoutInflater.inflate(
                    R.layout.item_image,
                    parent, false
                )
            )
            5 -> createVideoHolder(
                layoutInflater.inflate(
                    R.layout.item_video,
                    parent, false
                )
            )
            // Any other row, such as a group or count row, gets an empty cell.
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    /**
     * Media items fill one span, while every other row, or a position past the list, takes the
     * whole row width.
     */
    fun createSpanSizeLookup(layoutManager: GridLayoutManager): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (getMediaItem(position) is MediaItem)
                    1
                else
                    layoutManager.spanCount
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Scans the current list for the first media item with a matching id and returns its index, or
     * -1 if none matches.
     */
    fun indexOfMediaItem(mediaItem: MediaItem): Int {
        currentList.forEachIndexed { index, mediaObject ->
            if (mediaObject is MediaItem && mediaItem.id == mediaObject.id) {
                return index
            }
        }
        return -1
    }

    /**
     * Every count, lookup and search reads through here, so they all follow the list source chosen
     * by API level.
     */
    val currentList: List<MediaObject>
        get() = if (Build.VERSION.SDK_INT == 29) items else differ.currentList

    /**
     * An out-of-range position returns null instead of throwing, so the span and preload code can
     * probe past the end.
     */
    fun getMediaItem(position: Int): MediaObject? {
        if (position in 0 until currentList.size) {
            return currentList[position]
        }
        return null
    }

    /**
     * Gathers up to five rows starting at the position. With itemCount 10 and position 7, p1 is 2
     * and max is 9, giving rows 7 to 9. With position 2, max is 6, giving five rows. When the
     * position equals itemCount the range is empty.
     */
    override fun getPreloadItems(position: Int): MutableList<MediaObject> {
        val items = mutableListOf<MediaObject>()
        val p1 = itemCount - (position + 1)
        val max = position + if (p1 >= 4) 4 else p1
        for (i in position..max) {
            val item = getMediaItem(i)
            if (item == null) {
                continue
            }
            items.add(item)
        }
        return items
    }

    /**
     * Non-media rows return null, so nothing is preloaded for them.
     */
    override fun getPreloadRequestBuilder(item: MediaObject): RequestBuilder<*>? {
        if (item is MediaItem) {
            return requestBuilder.load(item.displayUri).override(thumbSize)
        }
        return null
    }

    fun notifyAllChanged() {
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemCount(): Int = currentList.size

    /**
     * The alternate-layout flag is read on every call rather than cached.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getMediaItem(position)) {
            is ImageItem -> if (holderListener.useAlternateLayout()) 7 else 6
            is VideoItem -> if (holderListener.useAlternateLayout()) 8 else 5
            is AdItem -> 4
            else -> super.getItemViewType(position)
        }
    }

    fun setThumbSize(thumbSize: Int) {
        this.thumbSize = thumbSize
    }

    /**
     * Replaces all handles at once; ad rows that are already bound keep their old handle until
     * they are rebound.
     */
    fun setTimelineGroupViewList(list: List<AdHandle>) {
        timelineGroupViewContent.clear()
        timelineGroupViewContent.addAll(list)
    }

    /**
     * Submits a new list by the path that suits the API level.
     */
    fun submitMediaList(mediaList: List<MediaObject>) {
        if (Build.VERSION.SDK_INT == 29) {
            // This copy is needed because items is the same list that currentList returns; without
            // it, the listener would get the new rows as the old list.
            val list = currentList.toList()
            items.clear()
            items.addAll(mediaList)
            notifyDataSetChanged()
            differListener.onCurrentListChanged(list, mediaList)
        } else {
            // The commit callback runs once the new list is in place.
            differ.submitList(mediaList) {
                scheduleLayoutRefresh(this)
            }
        }
    }

    companion object

    /**
     * Media items match by equality, and groups match by label and count. Count rows always match
     * one another, while any other pair, ads included, never matches and is treated as a removal
     * plus an insertion.
     */
    class MediaDiffCallback : DiffUtil.ItemCallback<MediaObject>() {

        override fun areItemsTheSame(oldItem: MediaObject, newItem: MediaObject): Boolean {
            return when {
                oldItem is MediaItem && newItem is MediaItem -> {
                    oldItem == newItem
                }
                oldItem is TimeLineGroupItem && newItem is TimeLineGroupItem -> {
                    oldItem.label == newItem.label && oldItem.mediaCount == newItem.mediaCount
                }
                oldItem is CountItem && newItem is CountItem -> {
                    true
                }
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: MediaObject, newItem: MediaObject): Boolean {
            return when {
                oldItem is MediaItem && newItem is MediaItem -> {
                    oldItem.id == newItem.id
                }
                oldItem is TimeLineGroupItem && newItem is TimeLineGroupItem -> {
                    oldItem.label == newItem.label && oldItem.mediaCount == newItem.mediaCount
                }
                oldItem is CountItem && newItem is CountItem -> {
                    oldItem.firstCount == newItem.firstCount && oldItem.secondCount == newItem.secondCount
                }
                oldItem is AdItem && newItem is AdItem -> {
                    oldItem.index == newItem.index
                }
                else -> false
            }

        }

    }

}
