/*
 * Binds TimeLocationItem entries to time grid cells: a cover image, a title and a count per cell.
 * Taps are forwarded with their adapter position to the given OnItemClickListener. The backing
 * list is held by reference, and the adapter is not notified when it changes.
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

class TimeAdapter(
    private val layoutInflater: LayoutInflater,
    private val items: List<TimeLocationItem>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<TimeAdapter.TimeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeViewHolder {
        val view = layoutInflater.inflate(LayoutRes.common_photos_gallery_time_grid_item, parent, false)
        return TimeViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TimeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * The time grid item layout is searched for the city_item ids, so that layout must define
         * views with those ids.
         */
        private val thumbnail = itemView.findViewById<ImageView>(IdRes.city_item_thumbnail)
        private val titleView = itemView.findViewById<AppCompatTextView>(IdRes.city_item_title)
        private val countView = itemView.findViewById<AppCompatTextView>(IdRes.city_item_count)

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(item: TimeLocationItem) {
            // Clearing on a zero count cancels any pending load and blanks an image left from an
            // earlier binding of this recycled holder.
            if (item.count != 0) {
                Glide.with(itemView).load(item.cover?.displayUri).centerCrop().into(thumbnail)
            } else {
                Glide.with(itemView).clear(thumbnail)
            }
            titleView.text = item.title
            val count = item.count
            val textView = countView
            // For DataConfig.type 4 or 5 the count goes through a formatted string resource,
            // otherwise it is shown as plain digits.
            val text = when (DataConfig.type) {
                4, 5 -> textView.context.getString(R_string.common_photos_gallery_photos_and_videos_count, count)
                else -> count.toString()
            }
            textView.text = text
        }

        override fun onClick(v: View?) {
            v?.let {
                // The position may be -1 during a layout change, and the listener gets it as is.
                onItemClickListener.onItemClick(it, bindingAdapterPosition)
            }
        }
    }
}
