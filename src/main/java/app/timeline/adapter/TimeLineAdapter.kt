/*
 * Adds date-group rows and an optional search header row to MediaAdapter's media grid, choosing
 * each row's kind from the item at its position. A group row shows its title and, in select mode,
 * a check; tapping the check reports the group's new state to GroupSelectListener and rebinds the
 * group row with its media cells. getGroupPosition walks back from a media item to the group row
 * above it. Any other item uses MediaAdapter's own view types and holders.
 */
package app.timeline.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.adapter.MediaAdapter
import app.listener.GroupSelectListener
import app.listener.OnSearchClickListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaObject
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import listener.MediaActionListener
import model.TimeHeaderItem

/**
 * The timeline grid: MediaAdapter's cells under a full-width row for each date group, whose check
 * selects the group; a TimeHeaderItem row, when the list has one, holds the search action.
 */
class TimeLineAdapter(
    context: Context,
    private val groupListener: GroupSelectListener,
    private val holderListener: MediaActionListener,
    differListener: AsyncListDiffer.ListListener<MediaObject>,
    private val searchListener: OnSearchClickListener
) : MediaAdapter(LayoutInflater.from(context), differListener, holderListener) {

    private val inflater = LayoutInflater.from(context)

    /** The adapter position of the group row above mediaItem, -1 when it is not in the list. */
    fun getGroupPosition(mediaItem: MediaItem): Int {
        // Steps back from the item's index to the nearest TimeLineGroupItem. For example, with a
        // group at 3 and media at 4 to 6, the item at 6 visits 6, 5, 4 and 3 and returns 3. If no
        // group row lies above it, the loop runs out at -1.
        var position = indexOfMediaItem(mediaItem)
        while (position >= 0 && getMediaItem(position) !is TimeLineGroupItem) {
            position--
        }
        return position
    }

    override fun getItemViewType(position: Int): Int = when (getMediaItem(position)) {
        is TimeLineGroupItem -> TYPE_GROUP
        is TimeHeaderItem -> TYPE_HEADER
        else -> super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_GROUP -> GroupHolder(inflater.inflate(R.layout.item_time_line_group, parent, false))
        // The header reuses the group row layout; HeaderHolder puts the search text in its title
        // view.
        TYPE_HEADER -> HeaderHolder(inflater.inflate(R.layout.item_time_line_group, parent, false))
        else -> super.onCreateViewHolder(parent, viewType)
    }

    /**
     * Only a GroupHolder holding a group item is bound here; every other pairing is left to
     * MediaAdapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getMediaItem(position)
        if (holder is GroupHolder && item is TimeLineGroupItem) {
            holder.bind(item)
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    private inner class GroupHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.tv_group_title)
        private val check: ImageView = view.findViewById(R.id.iv_group_select)

        init {
            check.setOnClickListener {
                val item = getMediaItem(bindingAdapterPosition) as? TimeLineGroupItem ?: return@setOnClickListener
                // This passes the opposite of the check's current state but does not change the
                // check itself. bind sets it again from isGroupSelected once the rows are rebound.
                groupListener.onGroupSelectChanged(bindingAdapterPosition, item.mediaCount, !check.isSelected)
                // The range is the group row plus its mediaCount cells. A group at 3 with 4 photos
                // rebinds rows 3 through 7.
                notifyItemRangeChanged(bindingAdapterPosition, item.mediaCount + 1)
            }
        }

        fun bind(item: TimeLineGroupItem) {
            title.text = item.label
            // Whether select mode is on is read on each bind, so the check shows or hides whenever
            // the row is rebound.
            check.visibility = if (holderListener.isSelectMode()) View.VISIBLE else View.GONE
            check.isSelected = groupListener.isGroupSelected(item)
        }
    }

    private inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<TextView>(R.id.tv_group_title).setText(R.string.search)
            view.setOnClickListener { searchListener.onSearchClick() }
        }
    }

    private companion object {
        const val TYPE_GROUP = 1
        const val TYPE_HEADER = 2
    }
}
