package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The editor's vertical scroller (a spliced picture is taller than the screen). The editor can lock
 * it while a tool works on the picture, and hears each scroll and when scrolling has stopped.
 */
public class EditorScrollView extends ScrollView {
    /** How long the position must stay put before scrolling counts as stopped. */
    private static final int STOP_DELAY_MS = 100;

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollStopped();
    }

    private boolean canScroll = true;
    private OnScrollChangedListener listener;
    private int lastScrollY;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastScrollY) {
                if (listener != null) {
                    listener.onScrollStopped();
                }
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, STOP_DELAY_MS);
            }
        }
    };

    public EditorScrollView(Context context) {
        super(context);
    }

    public EditorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isScrollLocked() {
        return !canScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /** Stops the pending stop check and lets go of the listener (the editor is closing). */
    public void release() {
        removeCallbacks(stopCheck);
        listener = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
            lastScrollY = t;
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, STOP_DELAY_MS);
        }
    }
}
