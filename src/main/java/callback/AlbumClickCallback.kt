package callback

import android.view.View
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/** What an album cell asks of the album list: select state and where its taps go (a list that picks an album only takes the tap). */
interface AlbumClickCallback {
    fun isSelectMode(): Boolean = false

    fun onItemClick(view: View, position: Int) {}

    fun onItemLongClick(position: Int) {}

    fun onAddAlbumClick() {}

    fun isItemSelected(albumItem: AlbumItem): Boolean = false
}
