/*
 * Feeds every touch to a ScaleGestureDetector alongside the normal RecyclerView handling, so
 * scrolling keeps working. Each pinch is reported to the listener once, when it ends.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.recyclerview.widget.RecyclerView

/** A media grid that reports a pinch: fingers spread zoom in (fewer columns), closed zoom out. */
class ScaleRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface OnScaleListener {
        fun onZoomOut()
        fun onZoomIn()
    }

    private var scaleListener: OnScaleListener? = null

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            // The detector's last scale factor decides. Above 1 gives onZoomIn, and 1 or less
            // gives onZoomOut.
            if (detector.scaleFactor > 1f) scaleListener?.onZoomIn() else scaleListener?.onZoomOut()
        }
    })

    fun setOnScaleListener(listener: OnScaleListener) {
        scaleListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector's result is ignored, so scrolls and taps still reach super.
        detector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
