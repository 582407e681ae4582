/*
 * Gives the first item a 13dp start inset and every item a 14dp end inset, mirrored under
 * right-to-left layouts.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import locale.RtlUtils
import app.util.ScreenUtils

class SearchItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) == 0) {
            if (RtlUtils.isRtl(view.context)) {
                outRect.right =
                    ScreenUtils.dpToPx(view.context, 13)
            } else {
                outRect.left =
                    ScreenUtils.dpToPx(view.context, 13)
            }
        }
        // Sets the side opposite the first-item branch, so both insets survive; for example, the
        // first item in LTR gets left 13dp and right 14dp.
        if (RtlUtils.isRtl(view.context)) {
            outRect.left =
                ScreenUtils.dpToPx(view.context, 14)
        } else {
            outRect.right =
                ScreenUtils.dpToPx(view.context, 14)
        }
    }
}
