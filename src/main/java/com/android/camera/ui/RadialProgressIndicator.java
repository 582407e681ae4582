/*
 * Draws a white ring and a progress arc around a given point while running. drawProgress does
 * nothing when not running; once the sweep is 360 degrees and endTime has passed, it stops and
 * notifies the finish listener once, since later calls return early.
 */
package com.android.camera.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Use this class to draw a progress indicator radially around a point on a
 * canvas.
 */
public class RadialProgressIndicator {

    private final int radius;
    private final Paint trackPaint;
    private final Paint progressPaint;

    private RectF arcBounds = new RectF(0, 0, 1, 1);
    private int sweepAngle = 270;
    private boolean running = false;
    private long endTime = 0;

    /** Callback method for when RadialProgressIndicator finishes drawing. */
    public interface FinishListener {
        /** Method to be called when indicator finishes drawing. */
        void onFinished();
    }

    private FinishListener listener;

    public RadialProgressIndicator(Context context) {
        Resources resources = context.getResources();
        radius = resources.getDimensionPixelSize(2131166616);
        int width = resources.getDimensionPixelSize(2131166617);
        // Both paints share the stroke width; the track is white at alpha 51 (0.2 of 255) and the
        // progress arc is opaque white.
        trackPaint = createPaint(width, 0.2f);
        progressPaint = createPaint(width, 1.0f);
    }

    private static Paint createPaint(int width, float opacity) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb((int) (opacity * 255), 255, 255, 255));
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    /**
     * Draws progress around the center point (centerX, centerY).
     */
    public void drawProgress(Canvas canvas, int centerX, int centerY) {
        if (!running) {
            return;
        }
        // The arc bounds are the square of side twice the radius centred on the point, matching
        // the track circle.
        arcBounds = new RectF(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);
        canvas.drawCircle(centerX, centerY, radius, trackPaint);
        // Starting at -90 degrees puts the arc's origin at the top; a 270-degree sweep covers
        // three quarters of the ring clockwise.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);

        if (sweepAngle == 360 && System.currentTimeMillis() > endTime) {
            running = false;
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }
}
