package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.data.bean.MediaObject

/**
 * The quick scroll bar beside a media grid: a thumb that follows the grid's scroll position (the
 * screen drags the grid by it) and, where enabled, an indicator beside the thumb while it is held.
 */
class FastScrollBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val thumb = View(context).apply { setBackgroundColor(Color.GRAY) }
    private val indicator = TextView(context).apply {
        setBackgroundColor(Color.DKGRAY)
        visibility = View.GONE
    }
    private var recyclerView: RecyclerView? = null
    private var indicatorEnabled = false
    private var items: List<MediaObject> = emptyList()

    init {
        val size = (resources.displayMetrics.density * 24).toInt()
        addView(thumb, LayoutParams(size, size * 2, Gravity.END))
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END))
    }

    fun getScrollbar(): View = thumb

    fun reset() {
        thumb.translationY = 0f
        indicator.visibility = View.GONE
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun enableIndicator() {
        indicatorEnabled = true
    }

    fun showIndicator() {
        if (indicatorEnabled) indicator.visibility = View.VISIBLE
    }

    fun hideIndicator() {
        indicator.visibility = View.GONE
    }

    fun setItems(items: List<MediaObject>) {
        this.items = items
        updatePosition()
    }

    /** Moves the thumb to the grid's scroll fraction and names the item at the top in the indicator. */
    fun updatePosition() {
        val rv = recyclerView ?: return
        val range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent()
        val fraction = if (range > 0) rv.computeVerticalScrollOffset().toFloat() / range else 0f
        thumb.translationY = fraction * (height - thumb.height)
        indicator.translationY = thumb.translationY
        val top = rv.getChildAt(0)?.let { rv.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        indicator.text = items.getOrNull(top)?.toString() ?: ""
    }
}
