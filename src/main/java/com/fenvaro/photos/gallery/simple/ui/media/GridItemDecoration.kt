package com.fenvaro.photos.gallery.simple.ui.media

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Keeps spacing pixels between the cells of a media grid whose cells are itemSize wide. */
class GridItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    private var itemSize = 0

    fun setItemSize(itemSize: Int) {
        this.itemSize = itemSize
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: return
        if (params.spanSize == spanCount) return
        // Each cell gives up an equal share of the gaps between the columns.
        outRect.left = params.spanIndex * spacing / spanCount
        outRect.right = spacing - (params.spanIndex + 1) * spacing / spanCount
        outRect.bottom = spacing
    }
}
