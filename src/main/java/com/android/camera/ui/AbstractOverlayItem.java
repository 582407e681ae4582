/*
 * Base for items drawn on a RenderOverlay: layout stores the item's bounds, draw forwards to the
 * subclass's drawItem only while the item is visible, and visibility changes ask the attached
 * overlay to redraw. Items start hidden and ignore touch.
 */
package com.android.camera.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class AbstractOverlayItem implements RenderOverlay.OverlayRenderer {

    protected RenderOverlay overlay;
    protected boolean visible = false;
    protected int left;
    protected int top;
    protected int right;
    protected int bottom;

    /**
     * Records the bounds of the item.
     */
    @Override
    public void layout(int left, int top, int right, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void draw(Canvas canvas) {
        // Hidden items skip drawItem entirely, so subclasses need no visibility check of their
        // own.
        if (visible) {
            drawItem(canvas);
        }
    }

    public abstract void drawItem(Canvas canvas);

    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidateOverlay();
    }

    protected void invalidateOverlay() {
        // Before setOverlay is called there is no overlay, and setVisible just records the flag.
        if (overlay != null) {
            overlay.update();
        }
    }

    @Override
    public boolean handlesTouch() {
        return false;
    }

    /**
     * By default the item handles no events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        return false;
    }

    @Override
    public void setOverlay(RenderOverlay overlay) {
        this.overlay = overlay;
    }


    public int getHeight() {
        return bottom - top;
    }


    public int getWidth() {
        return right - left;
    }


    public boolean isVisible() {
        return visible;
    }
}
