package widget

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Lets a page's vertical lists scroll without the pager taking slanted drags: the pager's own
 * RecyclerView starts a page swipe only after a drag three times the usual touch slop.
 */
fun ViewPager2.enableViewPager2Fix() {
    val recyclerView = getChildAt(0) as? RecyclerView ?: return
    try {
        val field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        field.isAccessible = true
        field.setInt(recyclerView, field.getInt(recyclerView) * 3)
    } catch (e: ReflectiveOperationException) {
        e.printStackTrace()
    }
    recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
}
