package app.textsticker;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import e8.FlipMode;

/**
 * A selectable element on the editor's canvas, handed to TransformListener when it is selected or
 * moved with the others.
 */
public class PointItem {
    private View view;
    private final RectF bounds = new RectF();
    private BitmapDrawable image;
    private boolean fullSize;
    private int borderColor;
    private int color;
    private float scale;
    private float rotation;
    private float alpha = 255;
    private FlipMode flip = FlipMode.NONE;

    public PointItem() {
    }

    /**
     * @param view the canvas it is drawn on
     * @param bounds where it lies on the canvas
     * @param image its picture
     * @param fullSize whether it fills its cell
     */
    public PointItem(View view, RectF bounds, BitmapDrawable image, boolean fullSize) {
        this.view = view;
        this.bounds.set(bounds);
        this.image = image;
        this.fullSize = fullSize;
    }

    public RectF getBounds() {
        return bounds;
    }

    public BitmapDrawable getImage() {
        return image;
    }

    /** Whether it fills its cell. */
    public boolean isFullSize() {
        return fullSize;
    }

    /** The colour of the frame drawn round it while it is selected. */
    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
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
