/*
 * Shows a bar during a pinch and turns the pinch's total scale into a zoom index counted from
 * where the pinch began. Call onScaleBegin, onScale and onScaleEnd in that order. Call setMaxZoom
 * before setZoomIndex, because setZoomIndex clamps against it, and with the default of 0 every
 * index becomes 0.
 */
package com.android.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Zoom bar drawn over the preview: its knob marks the zoom index within 0..maxZoom, its label the
 * ratio (in hundredths, 150 = 1.5x).
 */
public class ZoomControl extends AbstractOverlayItem {

    public interface ZoomCallback {
        void onZoomBegin();

        void onZoomEnd();

        void onZoomChanged(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ZoomCallback callback;
    private int maxZoom;
    private int zoomIndex;
    private int zoomRatio = 100;
    private int startIndex;
    /**
     * The product of all factors since onScaleBegin, so the index depends on the total spread and
     * not on each step.
     */
    private float scale = 1f;

    public ZoomControl(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(14 * density);
    }

    public void setCallback(ZoomCallback callback) {
        this.callback = callback;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setZoomIndex(int index) {
        zoomIndex = Math.max(0, Math.min(index, maxZoom));
        invalidateOverlay();
    }

    public void setZoomRatio(int ratio) {
        zoomRatio = ratio;
        invalidateOverlay();
    }

    /** A pinch starts: the bar shows. */
    public void onScaleBegin() {
        scale = 1f;
        startIndex = zoomIndex;
        setVisible(true);
        if (callback != null) {
            callback.onZoomBegin();
        }
    }

    /** Spreading the fingers to twice their distance goes from no zoom to the largest. */
    public void onScale(float factor) {
        scale *= factor;
        // With maxZoom 30 and startIndex 10, scale 1.5 gives 10 + 15 = 25. Scale 0.5 gives 10 - 15
        // = -5, which is clamped to 0.
        int index = Math.max(0, Math.min(maxZoom, startIndex + Math.round((scale - 1f) * maxZoom)));
        // Only a change of index is reported, and only while a callback is set.
        if (index != zoomIndex && callback != null) {
            zoomIndex = index;
            callback.onZoomChanged(index);
            invalidateOverlay();
        }
    }

    public void onScaleEnd() {
        setVisible(false);
        if (callback != null) {
            callback.onZoomEnd();
        }
    }

    @Override
    public void drawItem(Canvas canvas) {
        float margin = 48 * density;
        // The bar sits at three quarters of the height, inset 48dp from each side.
        float y = top + (bottom - top) * 0.75f;
        float start = left + margin;
        float end = right - margin;
        canvas.drawLine(start, y, end, y, paint);
        // When maxZoom is 0 the knob stays at the start of the bar instead of dividing by zero.
        float x = maxZoom > 0 ? start + (end - start) * zoomIndex / maxZoom : start;
        canvas.drawCircle(x, y, 8 * density, paint);
        // Prints one decimal from hundredths: 150 gives "1.5x" and 235 gives "2.3x", because the
        // last digit is dropped, not rounded.
        canvas.drawText(zoomRatio / 100 + "." + zoomRatio / 10 % 10 + "x", x, y - 16 * density, paint);
    }
}
