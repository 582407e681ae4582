package location

import android.content.ContentResolver
import android.content.Context
import app.gallery.dao.MediaDao
import app.util.GeocoderHelper
import com.fenvaro.photos.gallery.data.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Decodes the places of the gallery's items: an item with coordinates but no address yet gets
 * the Geocoder's address of its place, in cgallery-db and in the data source's memory.
 */
class FileSource(
    private val context: Context,
    private val dao: MediaDao,
    contentResolver: ContentResolver,
    private val dataSource: MediaDataSource
) {
    /**
     * Blocking; items the Geocoder finds nothing for stay without an address and are tried again
     * next time.
     */
    fun decode() {
        val images = dao.imagesWithoutAddress.filter { decode(it) }
        val videos = dao.unlocatedVideos.filter { decode(it) }
        if (images.isNotEmpty()) {
            dao.updateImages(images)
        }
        if (videos.isNotEmpty()) {
            dao.updateVideos(videos)
        }
        if (images.isNotEmpty() || videos.isNotEmpty()) {
            dataSource.notifyItemsChanged(images + videos)
        }
    }

    private fun decode(item: MediaItem): Boolean {
        val address = GeocoderHelper.reverseGeocode(context, item.latitude, item.longitude) ?: return false
        item.address = address.getAddressLine(0)
            ?: listOfNotNull(address.thoroughfare, address.locality, address.countryName).joinToString(", ")
        item.admin = address.adminArea
        item.locality = address.locality
        item.thoroughfare = address.thoroughfare
        item.countryName = address.countryName
        return true
    }
}
