package app.textsticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import e8.FlipMode;
import sticker.StickerContext;

/**
 * A sticker that shows a picture (a drawable). The operate panel turns it by steps, flips it and
 * zooms it: scale is relative to a base scale, and commit redraws it with the change.
 */
public class ImageSticker extends BaseSticker {
    private final Drawable drawable;
    private FlipMode flip = FlipMode.NONE;
    private float baseScale = 1f;
    private float scale = 1f;
    private float rotation;

    public ImageSticker(StickerContext context, Drawable drawable) {
        super(context);
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public RectF measureBounds() {
        int width = drawable == null ? 0 : Math.max(drawable.getIntrinsicWidth(), 0);
        int height = drawable == null ? 0 : Math.max(drawable.getIntrinsicHeight(), 0);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        }
        return new RectF(0, 0, width, height);
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        RectF bounds = getBounds();
        float sx = scale * (flip == FlipMode.HORIZONTAL || flip == FlipMode.BOTH ? -1f : 1f);
        float sy = scale * (flip == FlipMode.VERTICAL || flip == FlipMode.BOTH ? -1f : 1f);
        canvas.save();
        canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
        canvas.scale(sx, sy, bounds.centerX(), bounds.centerY());
        drawable.draw(canvas);
        canvas.restore();
    }

    /** Turns the sticker by the given degrees about its centre. */
    public void move(float degrees) {
        rotation = (rotation + degrees) % 360f;
    }

    /** The degrees it is turned by. */
    public float getRotation() {
        return rotation;
    }

    public FlipMode getFlip() {
        return flip;
    }

    public void setFlip(FlipMode flip) {
        this.flip = flip == null ? FlipMode.NONE : flip;
        requestRedraw();
    }

    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
    }

    /**
     * Scales the sticker: relative to its current scale when relative, else to the base scale.
     * Both factors are given; the sticker keeps its proportions, so their mean is used.
     */
    public void scale(float scaleX, float scaleY, boolean relative) {
        float factor = (scaleX + scaleY) / 2f;
        scale = (relative ? scale : baseScale) * factor;
    }

    public float getScale() {
        return scale;
    }

    /** Draws the sticker again with the changes made since the last commit. */
    public void commit() {
        requestRedraw();
    }
}
