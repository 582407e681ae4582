package albumlist

import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/** The album list's adapter: the albums shown and their selection marks. */
abstract class AlbumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected val albums = mutableListOf<AlbumItem>()

    fun setAlbums(list: List<AlbumItem>) {
        albums.clear()
        albums.addAll(list)
        notifyDataSetChanged()
    }

    fun getAlbumItem(position: Int): AlbumItem? = albums.getOrNull(position)

    /** Redraws every cell's selection mark. */
    fun refreshSelection() {
        notifyItemRangeChanged(0, itemCount)
    }

    override fun getItemCount(): Int = albums.size
}
