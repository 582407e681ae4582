/*
 * Draws a translucent panel circle, opened at a chosen point or at the centre, and a focus ring
 * whose colour follows the focus state. Each change of panel visibility is reported to the
 * listener. Call setFocusVisible before setFocusLocked, because setFocusVisible resets the colour
 * to white.
 */
package com.android.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * The settings panel over the preview, opened at a point, and the focus ring (focusing white,
 * locked green, failed red).
 */
public class SettingsPanel extends AbstractOverlayItem implements OverlayView {

    public interface PanelListener {
        void onOverlayVisibilityChanged(boolean visible);
    }

    /**
     * The focus ring and the panel circle share this paint, so each draw sets its colour first.
     */
    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 48dp in pixels, for example 144 at density 3. The focus ring uses it as its radius and the
     * panel circle uses twice that.
     */
    private final int itemSize;
    private PanelListener listener;
    private boolean zoomActive;
    private boolean focusVisible;
    private int focusColor = 0xFFFFFFFF;
    /**
     * -1 means the panel has no placement yet, so showPanel opens it at the centre.
     */
    private int centerX = -1;
    private int centerY = -1;

    public SettingsPanel(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        itemSize = (int) (48 * density);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(2 * density);
    }

    public void setPanelListener(PanelListener listener) {
        this.listener = listener;
    }

    /** Closes the panel and forgets where it was opened. */
    public void clearItems() {
        hidePanel();
        centerX = -1;
        centerY = -1;
    }

    public boolean isPanelShowing() {
        return visible;
    }

    public void showPanel() {
        if (centerX < 0) {
            // For a 1080x1920 area this opens the panel at 540, 960.
            showAt(getWidth() / 2, getHeight() / 2);
        } else {
            setPanelVisible(true);
        }
    }

    public void showAt(int x, int y) {
        centerX = x;
        centerY = y;
        setPanelVisible(true);
    }

    public void hidePanel() {
        setPanelVisible(false);
    }

    private void setPanelVisible(boolean show) {
        // A call that leaves the state unchanged returns early, so the listener hears only real
        // changes.
        if (show == visible) {
            return;
        }
        setVisible(show);
        if (listener != null) {
            listener.onOverlayVisibilityChanged(show);
        }
    }

    /** The focus ring is not drawn while the user zooms. */
    public void setZoomActive(boolean active) {
        zoomActive = active;
        invalidateOverlay();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (focusVisible && !zoomActive) {
            focusPaint.setColor(focusColor);
            canvas.drawCircle(left + getWidth() / 2f, top + getHeight() / 2f, itemSize, focusPaint);
        }
    }

    @Override
    public void drawItem(Canvas canvas) {
        focusPaint.setColor(0x99000000);
        canvas.drawCircle(centerX, centerY, itemSize * 2, focusPaint);
    }

    @Override
    public boolean handlesTouch() {
        // RenderOverlay sends touches here only while the panel is open.
        return visible;
    }

    /** A tap while the panel is open closes it. */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (evt.getActionMasked() == MotionEvent.ACTION_UP) {
            hidePanel();
        }
        // Returns true for every event, so while the panel is open no later renderer and not the
        // view itself gets the touch.
        return true;
    }

    @Override
    public void setFocusVisible(boolean visible) {
        focusVisible = visible;
        focusColor = 0xFFFFFFFF;
        invalidateOverlay();
    }

    @Override
    public void setFocusLocked(boolean locked) {
        // Locked gives green and failed gives red. The ring stays drawn until endFocus or clear.
        focusColor = locked ? 0xFF4CAF50 : 0xFFF44336;
        invalidateOverlay();
    }

    @Override
    public void endFocus() {
        focusVisible = false;
        invalidateOverlay();
    }

    @Override
    public void clear() {
        focusVisible = false;
        focusColor = 0xFFFFFFFF;
        invalidateOverlay();
    }
}
