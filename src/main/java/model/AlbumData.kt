package model

import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * The album list as shown: imageCount counts the albums that can be selected, specialAlbumIndex is
 * the place of the last private or camera entry (-1 if none).
 */
class AlbumData(private val albumList: List<AlbumItem> = ArrayList()) {
    var imageCount = 0
    var specialAlbumIndex = -1

    fun getAlbumList(): List<AlbumItem> = albumList

    fun getAlbumCount(): Int = imageCount
}
