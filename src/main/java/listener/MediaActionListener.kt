package listener

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.RequestBuilder

/**
 * What a gallery cell asks of the screen that shows it: the layout and selection state, the
 * shared Glide request, and where its taps go.
 */
interface MediaActionListener {
    fun getLayoutType(): Int
    fun getPlaceholder(): Drawable
    fun getRequestBuilder(): RequestBuilder<Drawable>
    fun isSelectMode(): Boolean
    fun getSelectType(): Int
    fun isSelected(position: Int): Boolean
    fun isZoomEnabled(): Boolean
    fun isDurationHidden(): Boolean
    fun useAlternateLayout(): Boolean
    fun onItemClick(view: View, position: Int)
    fun onZoomClick(view: View, position: Int)
    fun onItemLongClick(view: View, position: Int)
}
