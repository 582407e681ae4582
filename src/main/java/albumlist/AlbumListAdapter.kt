/*
 * Extends AlbumAdapter to give the album list two kinds of row: a title row for an item whose
 * albumType is 7, and an album cell for every other item. Both rows are inflated from layouts, and
 * their clicks go to the AlbumClickCallback. The title's add button calls onAddAlbumClick, and a
 * cell's tap and long press pass its current position. Each bind asks the callback whether select
 * mode is on and the album is selected, so refreshSelection redraws the marks.
 */
package albumlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callback.AlbumClickCallback
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import res.R

/**
 * The album grid: a cell per album (cover, name, count, selection mark) and a full-width title row
 * (album type 7) over the user's albums, with its button to add an album.
 */
class AlbumListAdapter(
    private val layoutInflater: LayoutInflater,
    private val clickCallback: AlbumClickCallback
) : AlbumAdapter() {

    /**
     * A position with no item also counts as an album cell.
     */
    override fun getItemViewType(position: Int): Int =
        if (getAlbumItem(position)?.albumType == 7) TYPE_TITLE else TYPE_ALBUM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_TITLE) {
            TitleHolder(layoutInflater.inflate(R.layout.item_album_title, parent, false))
        } else {
            AlbumHolder(layoutInflater.inflate(R.layout.item_album, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A title row has nothing to bind, because its listener is set once when the holder is
        // made.
        val album = getAlbumItem(position) ?: return
        if (holder is AlbumHolder) holder.bind(album)
    }

    private inner class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<View>(R.id.album_add).setOnClickListener { clickCallback.onAddAlbumClick() }
        }
    }

    private inner class AlbumHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val coverView: ImageView = view.findViewById(R.id.album_cover)
        private val nameView: TextView = view.findViewById(R.id.album_name)
        private val countView: TextView = view.findViewById(R.id.album_count)
        private val selectView: View = view.findViewById(R.id.album_select)

        init {
            // bindingAdapterPosition is read at click time, so it can be NO_POSITION during a
            // removal; the callback receives it unchecked.
            view.setOnClickListener { clickCallback.onItemClick(it, bindingAdapterPosition) }
            view.setOnLongClickListener {
                // Returning true consumes the long press, so no tap follows it.
                clickCallback.onItemLongClick(bindingAdapterPosition)
                true
            }
        }

        fun bind(album: AlbumItem) {
            nameView.text = album.getLocalizedName(itemView.context)
            countView.text = album.getTotalCount().toString()
            val cover = album.cover
            if (cover != null) {
                Glide.with(coverView).load(cover.displayUri).centerCrop().into(coverView)
            } else {
                // Clearing stops a cover load for an album bound earlier to this recycled cell.
                Glide.with(coverView).clear(coverView)
            }
            selectView.visibility =
                if (clickCallback.isSelectMode() && clickCallback.isItemSelected(album)) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val TYPE_ALBUM = 0
        private const val TYPE_TITLE = 1
    }
}
