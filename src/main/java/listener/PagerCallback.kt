package listener

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** What a viewer page tells the viewer, and asks of it. */
interface PagerCallback {
    fun onTap()
    fun onPausePlayback()
    fun checkVideoPlaying(): Boolean
    fun canDismissSwipe(): Boolean
    fun onComplete()
    fun onProgress(position: Long, duration: Long)
    fun currentDisplayMode(): Int
    fun controlsAreHidden(): Boolean
    fun onStartPlayback()
    fun onStopPlayback()
    fun onItemSelected(mediaItem: MediaItem)
}
