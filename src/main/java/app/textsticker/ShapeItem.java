package app.textsticker;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import e8.FlipMode;

/**
 * A shape element on the editor's canvas, handed to GestureListener.onShapeChanged when it is
 * added or changed.
 */
public class ShapeItem {
    private View view;
    private final RectF bounds = new RectF();
    private BitmapDrawable source;
    private int color;
    private float scale;
    private float rotation;
    private float alpha = 255;
    private FlipMode flip = FlipMode.NONE;

    public ShapeItem() {
    }

    /**
     * @param view the canvas it is drawn on
     * @param bounds where it lies on the canvas
     * @param source its picture
     */
    public ShapeItem(View view, RectF bounds, BitmapDrawable source) {
        this.view = view;
        this.bounds.set(bounds);
        this.source = source;
    }

    public RectF getBounds() {
        return bounds;
    }

    public BitmapDrawable getSource() {
        return source;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** Its opacity, 0 to 255. */
    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public FlipMode getFlip() {
        return flip;
    }

    public void setFlip(FlipMode flip) {
        this.flip = flip;
    }

    /** Has the canvas draw it again as it now stands. */
    public void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }
}
