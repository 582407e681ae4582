/*
 * Grid cell for videos that adds a video badge and a formatted duration on top of the shared media
 * binding.
 */
package gallery.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import gallery.R
import listener.MediaActionListener
import app.util.DateUtils

class VideoViewHolder(
    itemView: View,
    private val mediaHoldListener: MediaActionListener
) : MediaViewHolder(itemView, mediaHoldListener) {

    private var durationView: TextView = itemView.findViewById(R.id.cgallery_video_duration)
    private val videoIconView: ImageView = itemView.findViewById(R.id.cgallery_video_icon)

    /**
     * The badge is fixed, so it loads once per holder through the listener's shared request
     * builder.
     */
    init {
        mediaHoldListener.getRequestBuilder()
            .load(R.drawable.ic_video)
            .into(videoIconView)
    }

    override fun bind(mediaItem: MediaItem) {
        super.bind(mediaItem)

        // Only a VideoItem carries a duration, and the listener can turn its display off across
        // the list.
        if (mediaItem is VideoItem && !mediaHoldListener.isDurationHidden()) {
            durationView.text = DateUtils.formatDuration(mediaItem.duration)
        }
    }
}
