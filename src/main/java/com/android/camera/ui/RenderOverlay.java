/*
 * Keeps a list of overlay renderers, lays each one out over the whole view and draws them in the
 * order they were added. Touches go to the gesture controller first, then to the renderers.
 * addRenderer hands each renderer this overlay, so it can ask for a redraw through update.
 */
package com.android.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.camera.GestureController;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the overlay renderers (settings panel, zoom control) over the preview and hands touches
 * first to the gestures, then to the renderers that handle touch.
 */
public class RenderOverlay extends FrameLayout {

    public interface OverlayRenderer {
        void setOverlay(RenderOverlay overlay);

        void layout(int left, int top, int right, int bottom);

        void draw(Canvas canvas);

        boolean handlesTouch();

        boolean onTouchEvent(MotionEvent evt);
    }

    private final List<OverlayRenderer> renderers = new ArrayList<>();
    private GestureController gestures;

    public RenderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the renderers would never be drawn.
        setWillNotDraw(false);
    }

    public void addRenderer(OverlayRenderer renderer) {
        renderers.add(renderer);
        renderer.setOverlay(this);
        // If the view already has a size, the new renderer is laid out now, because onLayout does
        // not run again until the next layout pass.
        if (getWidth() > 0) {
            renderer.layout(0, 0, getWidth(), getHeight());
        }
        update();
    }

    public void setGestures(GestureController gestures) {
        this.gestures = gestures;
    }

    public void update() {
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (OverlayRenderer renderer : renderers) {
            // Renderers get local coordinates starting at 0,0, not the parent-relative left and
            // top.
            renderer.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (OverlayRenderer renderer : renderers) {
            renderer.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestures != null && gestures.dispatchTouch(event)) {
            return true;
        }
        // Renderers are asked in the order they were added. The first one that both handles touch
        // and consumes the event ends the search.
        for (OverlayRenderer renderer : renderers) {
            if (renderer.handlesTouch() && renderer.onTouchEvent(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
