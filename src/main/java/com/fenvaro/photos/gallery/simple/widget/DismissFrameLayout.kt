/*
 * Takes a one-finger, mostly vertical drag away from its children once it passes the touch slop
 * and the listener allows dismissal. From then on the view moves with the finger and reports the
 * drag. On release it either calls onDismiss or animates back and calls onCancel.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A viewer page that follows a vertical drag and reports it: past a quarter of its height on
 * release it is dismissed, otherwise it springs back.
 */
class DismissFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnDismissListener {
        /** offset is the drag as a fraction of the height, signed. */
        fun onDrag(offset: Float)
        fun onCancel()
        fun onDismiss()
        fun dismissEnabled(): Boolean
    }

    var dismissListener: OnDismissListener? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used throughout because they do not shift as
                // translationY moves this view under the finger.
                downX = ev.rawX
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.rawX - downX
                val dy = ev.rawY - downY
                // Example: with a 16 px slop, a move of dx 5, dy 20 starts a drag, while dx 30, dy
                // 20 stays with the children.
                if (ev.pointerCount == 1 && dismissListener?.dismissEnabled() == true &&
                    abs(dy) > touchSlop && abs(dy) > abs(dx)
                ) {
                    dragging = true
                }
            }
        }
        // Once dragging, returning true steals the rest of the gesture from the children and
        // routes it to onTouchEvent.
        return dragging || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging) return super.onTouchEvent(event)
        val dy = event.rawY - downY
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                translationY = dy
                // Example: a 300 px pull on a 1200 px page reports 0.25, and a pull upward reports
                // a negative value. A zero height reports 0 instead of dividing.
                dismissListener?.onDrag(if (height > 0) dy / height else 0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Only a release can dismiss, and a cancel always springs back. On a 1200 px page,
                // 301 px dismisses and 300 px springs back. On dismiss the translation is left
                // where it is.
                if (event.actionMasked == MotionEvent.ACTION_UP && height > 0 && abs(dy) > height / 4f) {
                    dismissListener?.onDismiss()
                } else {
                    animate().translationY(0f).start()
                    dismissListener?.onCancel()
                }
            }
        }
        return true
    }
}
