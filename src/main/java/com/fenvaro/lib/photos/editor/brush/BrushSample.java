/*
 * Plain mutable holder for one brush sample: position, width and integer alpha, set together.
 */
package com.fenvaro.lib.photos.editor.brush;

public class BrushSample {
    public float posX;
    public float posY;
    public float width;
    public int alpha;

    public BrushSample(float x, float y, float w, int a) {
        posX = x;
        posY = y;
        width = w;
        alpha = a;
    }
}
