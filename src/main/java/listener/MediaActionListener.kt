package listener

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.RequestBuilder

/**
 * What a gallery cell asks of the screen that shows it: the layout and selection state, the
 * shared Glide request, and where its taps go.
 */
interface MediaActionListener {
    fun getLayoutType(): Int = 0
    fun getPlaceholder(): Drawable
    fun getRequestBuilder(): RequestBuilder<Drawable>
    fun isSelectMode(): Boolean
    fun getSelectType(): Int = 0
    fun isSelected(position: Int): Boolean
    fun isZoomEnabled(): Boolean = false
    fun isDurationHidden(): Boolean = false
    fun useAlternateLayout(): Boolean = false
    fun onItemClick(view: View, position: Int)
    fun onZoomClick(view: View, position: Int)
    fun onItemLongClick(view: View, position: Int)

    /** What a select grid also tells its cells: fast scroll, a grid of small cells, its span, the most it picks (-1 no limit). */
    fun isFastScrollEnabled(): Boolean = false
    fun isLargeGrid(): Boolean = false
    fun getSpanCount(): Int = 0
    fun getMaxSelectCount(): Int = -1
}
