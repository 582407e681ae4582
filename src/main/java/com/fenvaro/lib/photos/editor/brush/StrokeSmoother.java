/*
 * Turns a stream of brush samples into smooth curved segments. Each new sample makes the previous
 * one the control point of a quadratic curve that runs between the midpoints of consecutive
 * samples. pointAt evaluates the current segment, where t 0 gives its start and t 1 its end, with
 * width interpolated linearly. reset or resetFrom seeds the first segment, and flush builds the
 * last one so the stroke ends on the final sample.
 */
package com.fenvaro.lib.photos.editor.brush;

public class StrokeSmoother {

    /**
     * Latest raw sample; it becomes the control point when the next sample arrives.
     */
    private BrushPoint inputPoint;
    /**
     * End of the current segment.
     */
    private BrushPoint midPoint;
    /**
     * Control point of the current segment.
     */
    private BrushPoint prevPoint;
    /**
     * Start of the current segment.
     */
    private BrushPoint prevMidPoint;

    public StrokeSmoother() {
        prevPoint = new BrushPoint();
        midPoint = new BrushPoint();
        inputPoint = new BrushPoint();
        prevMidPoint = new BrushPoint();
    }

    private double widthAt(double t) {
        return lerp(prevMidPoint.width, midPoint.width, t);
    }

    private double lerp(double a, double b, double x) {
        return a + (b - a) * x;
    }

    private double xAt(double t) {
        return cubic(prevMidPoint.x, prevPoint.x, midPoint.x, t);
    }

    private double yAt(double t) {
        return cubic(prevMidPoint.y, prevPoint.y, midPoint.y, t);
    }

    /**
     * The new end is halfway between the previous raw sample and this one; for example, raw x 0
     * then 10 gives an end x of 5.
     */
    public void addPoint(float x, float y, float width) {
        // Must run before midPoint and inputPoint are overwritten below.
        prevMidPoint.set(midPoint);

        prevPoint.set(inputPoint);

        midPoint.set(midpoint(inputPoint.x, x),
                midpoint(inputPoint.y, y),
                midpoint(inputPoint.width, width));

        inputPoint.set(x, y, width);
    }

    public void addSample(BrushPoint sample) {
        addPoint(sample.x, sample.y, sample.width);
    }

    /**
     * Runs from the current end to the last raw sample, with the control point halfway between
     * them, so the final segment is straight.
     */
    public void flush() {
        prevMidPoint.set(midPoint);
        float x = midpoint(inputPoint.x, prevMidPoint.x);
        float y = midpoint(inputPoint.y, prevMidPoint.y);
        float width = midpoint(inputPoint.width, prevMidPoint.width);
        prevPoint.set(x, y, width);
        midPoint.set(inputPoint);
    }

    public BrushPoint pointAt(double t) {
        float x = (float) xAt(t);
        float y = (float) yAt(t);
        float width = (float) widthAt(t);

        // A new point is made on each call, so its alpha is 0.
        BrushPoint p = new BrushPoint();
        p.set(x, y, width);
        return p;
    }

    /**
     * For example, x0 0 and x1 10 give an end of 5 and a control point of 2.5, which is a straight
     * first segment; x1 is kept as the raw sample.
     */
    public void reset(float x0, float y0, float w0, float x1, float y1, float w1) {
        prevMidPoint.set(x0, y0, w0);
        float avgX = midpoint(x0, x1);
        float avgY = midpoint(y0, y1);
        float avgW = midpoint(w0, w1);
        midPoint.set(avgX, avgY, avgW);
        float x = midpoint(x0, avgX);
        float y = midpoint(y0, avgY);
        float w = midpoint(w0, avgW);
        prevPoint.set(x, y, w);
        inputPoint.set(x1, y1, w1);
    }

    public void resetFrom(BrushPoint first, BrushPoint second) {
        reset(first.x, first.y, first.width, second.x, second.y, second.width);
    }

    private float midpoint(float f1, float f2) {
        return (float) ((f1 + f2) / 2.0);
    }

    // Evaluates the quadratic Bézier curve a-b-c at t
    private double cubic(double a, double b, double c, double t) {
        double dt;
        double db;
        // Expanded form of a(1-t)² + 2bt(1-t) + ct².
        dt = (c - 2 * b + a) * t * t;
        db = (b - a) * 2 * t;
        return dt + db + a;
    }
}
