package listener

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Told the item as it stands after a change such as a rename. */
interface ItemChangeListener {
    fun onItemChanged(item: MediaItem)
}
