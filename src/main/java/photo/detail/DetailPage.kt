/*
 * Shows one media item as a viewer page. Glide loads the item's path into the image, and for a
 * video a play button swaps the image for a VideoView that plays in the same place. The item comes
 * from the fragment arguments. The pager callback and dismiss listener are plain fields that only
 * newInstance sets. While a video plays, a main-thread task reports its position and duration
 * every 500 ms until a pause, the video's end or the view's destruction removes it.
 */
package photo.detail

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController
import gallery.R
import listener.PagerCallback

/**
 * One page of the viewer: the image, or a video's frame with a play button that plays it in place.
 * The page is tagged with its item's id and its image carries the id as transition name, as the
 * grid cells do, so the shared element finds it.
 */
class DetailPage : Fragment() {

    private var pagerCallback: PagerCallback? = null
    private var dismissListener: DismissFrameLayout.OnDismissListener? = null
    private lateinit var imageView: ImageView
    private lateinit var videoView: VideoView
    private lateinit var playButton: View
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Read from the arguments on every access rather than cached; it is null when the page has no
     * "args-item" entry.
     */
    private val mediaItem: MediaItem?
        get() = arguments?.getParcelable("args-item")

    /**
     * Reposts itself every 500 ms, so every path that stops playback has to remove it, or the
     * reports go on.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            pagerCallback?.onProgress(videoView.currentPosition.toLong(), videoView.duration.toLong())
            handler.postDelayed(this, 500)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.detail_page, container, false) as DismissFrameLayout
        root.dismissListener = dismissListener
        imageView = root.findViewById(R.id.detail_image)
        videoView = root.findViewById(R.id.detail_video)
        playButton = root.findViewById(R.id.detail_play)
        // Without an item the page keeps its bare views with no listeners, so taps and the play
        // button do nothing.
        val item = mediaItem ?: return root
        root.tag = item.id
        imageView.transitionName = item.id.toString()
        imageView.setOnClickListener { pagerCallback?.onTap() }
        videoView.setOnClickListener { pagerCallback?.onTap() }
        playButton.setOnClickListener { playVideo() }
        playButton.visibility = if (item is VideoItem) View.VISIBLE else View.GONE
        // At the video's end the progress reports stop and the frame comes back before the
        // callback hears of completion and then of the stop.
        videoView.setOnCompletionListener {
            handler.removeCallbacks(progressTask)
            showFrame()
            pagerCallback?.onComplete()
            pagerCallback?.onStopPlayback()
        }
        // Both outcomes report the item as selected. Returning false lets Glide go on to set the
        // image, or handle the failure, on the view as usual.
        Glide.with(this).load(item.path).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                pagerCallback?.onItemSelected(item)
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                pagerCallback?.onItemSelected(item)
                return false
            }
        }).into(imageView)
        return root
    }

    /**
     * The viewer moved to this page: a video shows its frame and play button again, or plays while
     * the viewer's slideshow runs (its end lets the show go on).
     */
    fun onPageShown() {
        // A page that is already playing keeps playing rather than being reset to its frame.
        if (isVideoPlaying()) return
        showFrame()
        if (pagerCallback?.checkVideoPlaying() == true) {
            playVideo()
        }
    }

    fun onEnterTransitionEnd() {
        playButton.visibility = if (mediaItem is VideoItem) View.VISIBLE else View.GONE
    }

    /**
     * False before onCreateView has created the views.
     */
    fun isVideoPlaying(): Boolean = this::videoView.isInitialized && videoView.isPlaying

    /** The page's views exist, so its video can be played. */
    fun isPrepared(): Boolean = this::videoView.isInitialized

    /** Moves the video to the given share (0..1) of its length. */
    fun seekTo(percent: Float) {
        if (!this::videoView.isInitialized) return
        // The position is in milliseconds: a 60000 ms video at 0.25 seeks to 15000.
        videoView.seekTo((videoView.duration * percent).toInt())
    }

    fun playVideo() {
        // Only video items play; for an image the views are left as they are.
        val item = mediaItem as? VideoItem ?: return
        imageView.visibility = View.GONE
        playButton.visibility = View.GONE
        videoView.visibility = View.VISIBLE
        videoView.setVideoPath(item.path)
        PlayerController.getInstance(requireContext()).play(videoView)
        pagerCallback?.onStartPlayback()
        // The first report goes out at once, then every 500 ms after it.
        handler.post(progressTask)
    }

    fun pauseVideo() {
        // Only a playing video pauses, so onPausePlayback is never sent for a page that was not
        // playing.
        if (!isVideoPlaying()) return
        videoView.pause()
        handler.removeCallbacks(progressTask)
        pagerCallback?.onPausePlayback()
    }

    private fun showFrame() {
        videoView.stopPlayback()
        videoView.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        playButton.visibility = if (mediaItem is VideoItem) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        super.onPause()
        // A page leaving the screen pauses its video and stops the progress reports.
        pauseVideo()
    }

    override fun onDestroyView() {
        // Removed before the views go, so the task does not read a destroyed VideoView.
        handler.removeCallbacks(progressTask)
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            mediaItem: MediaItem,
            pagerCallback: PagerCallback,
            dismissListener: DismissFrameLayout.OnDismissListener
        ): DetailPage = DetailPage().apply {
            // The item travels in the arguments as a Parcelable, while the two listeners are only
            // held in this instance's fields.
            arguments = Bundle().apply { putParcelable("args-item", mediaItem) }
            this.pagerCallback = pagerCallback
            this.dismissListener = dismissListener
        }
    }
}
