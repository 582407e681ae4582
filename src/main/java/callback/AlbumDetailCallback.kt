package callback

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Told the media of the albums asked for, all in one list, with the caller's operation number. */
interface AlbumDetailCallback {
    fun onAlbumDetailLoaded(mediaList: List<MediaItem>, orderNum: Int)
}
