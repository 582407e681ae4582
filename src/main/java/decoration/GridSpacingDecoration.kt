/*
 * Sets each grid cell's offsets from its span position: edge spacing on a side at the grid's edge,
 * half the item spacing on an inner side, top spacing on the first row, and item spacing below
 * every cell. The pixel sizes are read once, at construction.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cells of a grid: itemSpacing between cells, edgeSpacing at the left and right edges,
 * topSpacing above the first row. The sizes are dimension resources.
 */
class GridSpacingDecoration(context: Context, itemSpacingRes: Int, edgeSpacingRes: Int, topSpacingRes: Int) :
    RecyclerView.ItemDecoration() {
    private val itemSpacing = context.resources.getDimensionPixelSize(itemSpacingRes)
    private val edgeSpacing = context.resources.getDimensionPixelSize(edgeSpacingRes)
    private val topSpacing = context.resources.getDimensionPixelSize(topSpacingRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Only a GridLayoutManager gets offsets.
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        if (position == RecyclerView.NO_POSITION) return
        val lookup = layoutManager.spanSizeLookup
        val spanCount = layoutManager.spanCount
        val spanIndex = lookup.getSpanIndex(position, spanCount)
        val spanSize = lookup.getSpanSize(position)
        // Two inner sides meet, so each takes half the gap; with 3 spans and itemSpacing 10 the
        // middle cell gets 5 on each side, and a cell spanning all 3 gets edgeSpacing on both.
        outRect.left = if (spanIndex == 0) edgeSpacing else itemSpacing / 2
        outRect.right = if (spanIndex + spanSize == spanCount) edgeSpacing else itemSpacing / 2
        // Span group index 0 is the first row.
        outRect.top = if (lookup.getSpanGroupIndex(position, spanCount) == 0) topSpacing else 0
        outRect.bottom = itemSpacing
    }
}
