/*
 * Shows each picked MediaItem as a centre-cropped Glide image in an inflated ImageView. Each
 * holder wires its click listener once, when it is created, and reads its position only when
 * tapped, so recycled holders need no new listener on bind.
 */
package selection

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import listener.OnItemClickListener

/** The picker's strip of the items picked so far, in pick order; a tap on one hands its position to the listener. */
class SelectedMediaAdapter(
    private val layoutInflater: LayoutInflater,
    private val items: List<MediaItem>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<SelectedMediaAdapter.Holder>() {

    /**
     * The item layout's root must be an ImageView; the cast throws otherwise.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(layoutInflater.inflate(R.layout.item_selected_media, parent, false) as ImageView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        Glide.with(holder.image).load(items[position].displayUri).centerCrop().into(holder.image)
    }

    /**
     * The count comes straight from the list passed in, so changes to that list show only after
     * the adapter is notified.
     */
    override fun getItemCount(): Int = items.size

    inner class Holder(val image: ImageView) : RecyclerView.ViewHolder(image) {
        init {
            // The position is read at tap time, so it follows moves in the list. It can be
            // RecyclerView.NO_POSITION (-1) while an update is pending.
            image.setOnClickListener { listener.onItemClick(it, bindingAdapterPosition) }
        }
    }
}
