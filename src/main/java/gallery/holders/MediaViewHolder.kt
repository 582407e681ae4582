/*
 * Binds one gallery media item into a grid cell. It loads the item's picture with Glide and shows
 * or hides the favorite icon, selection box, selection overlay and zoom icon from the item and the
 * MediaActionListener's current state. bind clears a loaded flag, and the request listener sets it
 * again once Glide reports success or failure. Image and zoom clicks are ignored until that
 * happens, while long clicks are always forwarded. VideoViewHolder extends bind after calling this
 * version.
 */
package gallery.holders

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.R
import listener.MediaActionListener
import ui.ScreenMetrics

abstract class MediaViewHolder(
    itemView: View,
    private val mediaHoldListener: MediaActionListener
) : RecyclerView.ViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.iv_image)
    private val selectOverlay: View = itemView.findViewById(R.id.select_overlay)
    private val favoriteIcon: ImageView = itemView.findViewById(R.id.iv_favorite)
    private val selectBox: ImageView = itemView.findViewById(R.id.cb_select)
    private val zoomIcon: AppCompatImageView = itemView.findViewById(R.id.cgallery_zoom_icon)

    /**
     * Stays false from bind until Glide's listener fires for the current request. The flag gates
     * click and zoom-click forwarding.
     */
    private var imageLoaded = false

    /**
     * One pair of listeners per holder is shared by the image and the zoom icon. click tells the
     * two apart by view id.
     */
    private val clickListener = View.OnClickListener { click(it) }
    private val longClickListener = View.OnLongClickListener { longClick(it) }

    init {
        bindClickListeners()

        // These icons are the same for every item, so they load once per holder here rather than
        // on each bind.
        val glide = Glide.with(itemView.context)
        glide.load(R.drawable.ic_favorite).into(favoriteIcon)
        glide.load(R.drawable.ic_zoom).into(zoomIcon)
        selectBox.setImageResource(R.drawable.ic_select)
    }

    open fun bind(mediaItem: MediaItem) {
        // The tag lets other code match this cell's view to the bound item id.
        itemView.tag = mediaItem.id
        // This reset must come before the new request starts. Otherwise, on a recycled holder,
        // clicks made before the new picture arrives would be forwarded for the previous load.
        imageLoaded = false
        updateFavorite(mediaItem)
        bindImage(mediaHoldListener.getLayoutType(), mediaItem)
        updateSelection()
        updateZoomIcon()
    }

    private fun bindImage(viewType: Int, mediaItem: MediaItem) {
        // A per-item transition name lets the clicked image serve as a shared element in an
        // activity or fragment transition.
        image.transitionName = mediaItem.id.toString()

        val placeholder: Drawable = mediaHoldListener.getPlaceholder()

        // Layout type 2 shows the whole image, loaded at half the screen size
        if (viewType == 2) {
            image.scaleType = ImageView.ScaleType.FIT_CENTER

            // frame(0L) takes the first frame when the path is a video. The override caps decoding
            // at half the screen, so a 1080x2340 screen requests at most 540x1170.
            Glide.with(image)
                .asDrawable()
                .load(mediaItem.path)
                .frame(0L)
                .override(ScreenMetrics.screenWidth() / 2, ScreenMetrics.screenHeight() / 2)
                .listener(createImageListener())
                .placeholder(placeholder)
                .into(image)
        } else {
            // Other layout types reuse the listener's shared request builder and crop the picture
            // to fill the cell.
            val requestBuilder = mediaHoldListener.getRequestBuilder()
            image.scaleType = ImageView.ScaleType.CENTER_CROP

            requestBuilder
                .load(mediaItem.path)
                .frame(0L)
                .placeholder(placeholder)
                .listener(createImageListener())
                .into(image)
        }
    }

    private fun createImageListener(): RequestListener<Drawable?> =
            object : RequestListener<Drawable?> {
                // A failure also marks the image as loaded, so clicks are not blocked for good on
                // a broken file. Returning false lets Glide still show its error handling on the
                // target.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                    imageLoaded = true
                    return false
                }

                // Returning false leaves Glide to set the drawable on the ImageView as usual.
                override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable?>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    imageLoaded = true
                    return false
                }
            }

    /**
     * Visibility is written only when it differs from the current state, avoiding redundant layout
     * passes on each bind.
     */
    private fun updateFavorite(mediaItem: MediaItem) {
        val favorite = mediaItem.isFavorite
        val visible = favoriteIcon.visibility == View.VISIBLE

        if (favorite && !visible) {
            favoriteIcon.visibility = View.VISIBLE
        } else if (!favorite && visible) {
            favoriteIcon.visibility = View.GONE
        }
    }

    private fun updateSelection() {
        if (mediaHoldListener.isSelectMode()) {
            val boxVisible = selectBox.visibility == View.VISIBLE

            // With select type 1 the checkbox stays hidden, but the overlay below still marks
            // selected items.
            if (!boxVisible && mediaHoldListener.getSelectType() != 1) {
                selectBox.visibility = View.VISIBLE
            }

            // Selection is looked up by adapter position, so it follows the listener's selection
            // state, not the MediaItem.
            val selected = mediaHoldListener.isSelected(bindingAdapterPosition)
            val overlayVisible = selectOverlay.visibility == View.VISIBLE

            if (selected) {
                if (!selectBox.isSelected) {
                    selectBox.isSelected = true
                }

                if (!overlayVisible) {
                    selectOverlay.visibility = View.VISIBLE
                }
            } else {
                if (selectBox.isSelected) {
                    selectBox.isSelected = false
                }

                if (overlayVisible) {
                    selectOverlay.visibility = View.GONE
                }
            }
        } else {
            // Leaving select mode hides both the box and the overlay, whatever the item's
            // selection.
            if (selectBox.visibility == View.VISIBLE) {
                selectBox.visibility = View.GONE
            }

            if (selectOverlay.visibility == View.VISIBLE) {
                selectOverlay.visibility = View.GONE
            }
        }
    }

    private fun updateZoomIcon() {
        // The zoom icon follows a listener-wide switch, not the item.
        if (mediaHoldListener.isZoomEnabled()) {
            val visible = zoomIcon.visibility == View.VISIBLE

            if (!visible) {
                zoomIcon.visibility = View.VISIBLE
            }
        } else {
            if (zoomIcon.visibility == View.VISIBLE) {
                zoomIcon.visibility = View.GONE
            }
        }
    }

    // ================= CLICK HANDLERS =================

    private fun bindClickListeners() {
        // The zoom icon and image share one listener. The long-click listener is attached to the
        // image only.
        zoomIcon.setOnClickListener(clickListener)
        image.setOnClickListener(clickListener)
        image.setOnLongClickListener(longClickListener)
    }

    private fun click(v: View?) {
        // Only the image and zoom icon ids are handled, and any other view id is ignored.
        when (v?.id) {
            R.id.iv_image -> {
                if (imageLoaded) {
                    mediaHoldListener.onItemClick(image, bindingAdapterPosition)
                }
            }

            R.id.cgallery_zoom_icon -> {
                if (imageLoaded) {
                    mediaHoldListener.onZoomClick(image, bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * This uses layoutPosition, where click uses bindingAdapterPosition. Returning false reports
     * the long click as not consumed.
     */
    private fun longClick(v: View?): Boolean {
        v?.let {
            mediaHoldListener.onItemLongClick(it, layoutPosition)
        }
        return false
    }
}
