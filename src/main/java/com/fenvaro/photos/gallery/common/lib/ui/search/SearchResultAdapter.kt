/*
 * Binds SearchResultItem rows to RecyclerView cells, each with an icon chosen by type, a
 * highlighted title and a match count. Row taps go to the supplied listener together with the
 * row's current adapter position. The list is read by reference, so the owner must change it in
 * place and call a notify method for rows to update.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import listener.OnItemClickListener
import app.search.SearchResultItem
import res.R

class SearchResultAdapter(
    private val layoutInflater: LayoutInflater,
    private val searchResult: List<SearchResultItem>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder>() {

    /**
     * Declared inner so that clicks can reach the adapter's onItemClickListener.
     */
    inner class SearchResultViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        private val countView: AppCompatTextView = itemView.findViewById(R.id.tv_count)
        private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)

        fun bind(searchResult: SearchResultItem) {
            // Icon depends on the result type
            when (searchResult.type) {
                0 -> {
                    iconView.setImageResource(R.drawable.ic_search_date)
                }
                1 -> {
                    iconView.setImageResource(R.drawable.ic_search_location)
                }
                2 -> {
                    iconView.setImageResource(R.drawable.ic_search_description)
                }
                else -> {
                    // Types outside 0, 1 and 2 fall back to the date icon.
                    iconView.setImageResource(R.drawable.ic_search_date)
                }
            }
            // The highlight colour is resolved from the row's context on every bind and passed to
            // getHighlightedTitle.
            titleView.text = searchResult.getHighlightedTitle(
                ContextCompat.getColor(
                    itemView.context, R.color.search_highlight
                )
            )
            countView.text = searchResult.count.toString()
        }

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            v?.let {
                // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed, so listeners must range-check it, as SearchFragment2 does.
                onItemClickListener.onItemClick(v, bindingAdapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SearchResultViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = layoutInflater.inflate(R.layout.item_search_result, parent, false)
        return SearchResultViewHolder(itemView)
    }


    override fun onBindViewHolder(
        holder: SearchResultViewHolder,
        position: Int
    ) {
        holder.bind(searchResult[position])
    }

    override fun getItemCount(): Int {
        return searchResult.size
    }

}
