/*
 * Maps each adapter position to a span width: view types 1 and 3 take 12 spans, and any other type
 * takes 2 when spanCount is 2, else 4.
 */
package com.fenvaro.photos.gallery.common.lib.ui.album

import albumlist.AlbumAdapter
import androidx.recyclerview.widget.GridLayoutManager

class AlbumSpanSizeLookup(
    private val adapter: AlbumAdapter,
    private val spanCount: Int
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when (adapter.getItemViewType(position)) {
            // These view types take the full row width
            1, 3 -> {
                12
            }
            else -> {
                if (spanCount == 2) 2 else 4
            }
        }
    }
}
