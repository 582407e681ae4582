package callback

import android.view.View
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/** What an album cell asks of the album list: select state and where its taps go. */
interface AlbumClickCallback {
    fun isSelectMode(): Boolean

    fun onItemClick(view: View, position: Int) {}

    fun onItemLongClick(position: Int)

    fun onAddAlbumClick()

    fun isItemSelected(albumItem: AlbumItem): Boolean
}
