/*
 * Shows TimeLocationItem entries as grid cells in a RecyclerView, each with a cover thumbnail, a
 * title and a count. A tap reports the cell and its adapter position to the supplied
 * OnItemClickListener. The list is read by reference, so a caller that changes it must notify the
 * adapter itself.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.DataConfig
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import listener.OnItemClickListener
import res.IdRes
import res.LayoutRes
import res.R_string

class CityAdapter(
    private val layoutInflater: LayoutInflater,
    private val items: List<TimeLocationItem>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<CityAdapter.CityViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val view = layoutInflater.inflate(LayoutRes.common_photos_gallery_city_grid_item, parent, false)
        return CityViewHolder(view)
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private val thumbnail = itemView.findViewById<ImageView>(IdRes.city_item_thumbnail)
        private val titleView = itemView.findViewById<AppCompatTextView>(IdRes.city_item_title)
        private val countView = itemView.findViewById<AppCompatTextView>(IdRes.city_item_count)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(item: TimeLocationItem) {
            // With a zero count the thumbnail is cleared rather than loaded, so a recycled holder
            // does not keep the cover of the item it last showed.
            if (item.count != 0) {
                Glide.with(itemView).load(item.cover?.displayUri).centerCrop().into(thumbnail)
            } else {
                Glide.with(itemView).clear(thumbnail)
            }
            titleView.text = item.title
            val count = item.count
            val countTextView = countView
            // DataConfig.type 4 or 5 formats the count through the photos-and-videos string
            // resource; any other type shows the bare number, so 12 becomes "12".
            val displayText = when (DataConfig.type) {
                4, 5 -> countTextView.context.getString(R_string.common_photos_gallery_photos_and_videos_count, count)
                else -> count.toString()
            }
            countTextView.text = displayText
        }

        override fun onClick(v: View?) {
            v?.let {
                // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                // rebound or removed; it is passed on unchecked, so listeners must range-check it.
                onItemClickListener.onItemClick(it, bindingAdapterPosition)
            }
        }
    }
}
