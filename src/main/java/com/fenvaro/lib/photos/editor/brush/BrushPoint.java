/*
 * Mutable brush-stroke sample holding position, stroke width and an alpha value, which callers
 * update in place through the set methods.
 */
package com.fenvaro.lib.photos.editor.brush;

public class BrushPoint {
    public float x;
    public float y;
    public float width;
    public int alpha;

    public BrushPoint() {
    }

    public BrushPoint(float x, float y, float width, int alpha) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.alpha = alpha;
    }

    public void set(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    /**
     * Copies position and width only; this point's alpha keeps its value.
     */
    public void set(BrushPoint other) {
        set(other.x, other.y, other.width);
    }
}
