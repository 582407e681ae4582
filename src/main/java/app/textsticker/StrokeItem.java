package app.textsticker;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * A stroke element on the editor's canvas, handed to CanvasListener.onElementChanged when it is
 * added or changed.
 */
public class StrokeItem {
    private View view;
    private final RectF bounds = new RectF();
    private BitmapDrawable source;
    private int color;
    private float scale;

    public StrokeItem() {
    }

    /**
     * @param view the canvas it is drawn on
     * @param bounds where it lies on the canvas
     * @param source its picture
     */
    public StrokeItem(View view, RectF bounds, BitmapDrawable source) {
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

    /** The colour of its frame; the canvas draws it again. */
    public void setColor(int color) {
        this.color = color;
        if (view != null) {
            view.invalidate();
        }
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
}
