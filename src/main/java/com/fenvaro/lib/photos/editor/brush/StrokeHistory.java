/*
 * Smooths a stream of brush samples into quadratic curve segments built from midpoints. pushSample
 * shifts a four-point window so each segment runs from one midpoint to the next, with the raw
 * sample between them as control point. pointAt samples that segment, and reset and rollback build
 * the first and last segments.
 */
package com.fenvaro.lib.photos.editor.brush;

public class StrokeHistory {
    private BrushPoint previousPoint = new BrushPoint();
    private BrushPoint currentPoint = new BrushPoint();
    private BrushPoint latestPoint = new BrushPoint();
    private BrushPoint olderPoint = new BrushPoint();

    /**
     * Quadratic Bezier value at x for the control values a, b, c.
     */
    private double quadratic(double a, double b, double c, double x) {
        // Equals a(1-x)^2 + 2bx(1-x) + cx^2, giving a at x = 0 and c at x = 1.
        return (c - b * 2.0 + a) * x * x + (b - a) * 2.0 * x + a;
    }

    /**
     * lerp (linear interpolation): a + x * (b - a)
     */
    private double lerp(double a, double b, double x) {
        return a + x * (b - a);
    }

    /**
     * Returns the average of the two float arguments.
     */
    private float average(float a, float b) {
        return (float) ((a + b) / 2.0);
    }

    private double interpolateX(double time) {
        return quadratic(olderPoint.x, previousPoint.x, currentPoint.x, time);
    }

    private double interpolateY(double time) {
        return quadratic(olderPoint.y, previousPoint.y, currentPoint.y, time);
    }

    private double interpolateWidth(double t) {
        // Width ignores the control point and varies linearly between the segment ends.
        return lerp(olderPoint.width, currentPoint.width, t);
    }

    public void pushSample(float x, float y, float width) {
        olderPoint.set(currentPoint);
        previousPoint.set(latestPoint);
        // Example: latest (0,0), then push (10,0) and (10,10): the window becomes older (5,0),
        // control (10,0), current (10,5), latest (10,10), and pointAt(0.5) returns (8.75, 1.25).
        currentPoint.set(average(latestPoint.x, x), average(latestPoint.y, y), average(latestPoint.width, width));
        latestPoint.set(x, y, width);
    }

    public void pushPoint(BrushPoint a) {
        pushSample(a.x, a.y, a.width);
    }

    public void rollback() {
        olderPoint.set(currentPoint);
        // The control point sits halfway between the segment ends, so this last segment is a
        // straight line ending on the last raw sample.
        float x = average(latestPoint.x, olderPoint.x);
        float y = average(latestPoint.y, olderPoint.y);
        float w = average(latestPoint.width, olderPoint.width);
        previousPoint.set(x, y, w);
        currentPoint.set(latestPoint);
    }

    public BrushPoint pointAt(double time) {
        float x = (float) interpolateX(time);
        float y = (float) interpolateY(time);
        float w = (float) interpolateWidth(time);
        BrushPoint v = new BrushPoint();
        v.set(x, y, w);
        return v;
    }

    public void reset(float x1, float y1, float w1, float x2, float y2, float w2) {
        olderPoint.set(x1, y1, w1);
        float x3 = average(x1, x2);
        float y3 = average(y1, y2);
        float w3 = average(w1, w2);
        currentPoint.set(x3, y3, w3);
        // For (0,0) and (8,0) this gives older (0,0), control (2,0), current (4,0), latest (8,0):
        // a straight first segment.
        previousPoint.set(average(x1, x3), average(y1, y3), average(w1, w3));
        latestPoint.set(x2, y2, w2);
    }

    public void resetTo(BrushPoint a, BrushPoint b) {
        reset(a.x, a.y, a.width, b.x, b.y, b.width);
    }
}
