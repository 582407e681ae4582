/*
 * Shows a drawn bitmap as a sticker, its bounds the bitmap's size and its content drawn at the
 * top-left corner.
 */
package draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.textsticker.BaseSticker;
import sticker.StickerContext;

/**
 * A sticker of what the brush drew: the drawing's bitmap.
 */
public class DrawSticker extends BaseSticker {
    private final Bitmap drawing;

    public DrawSticker(StickerContext context, Bitmap drawing) {
        super(context);
        this.drawing = drawing;
    }

    @Override
    public RectF measureBounds() {
        // With no bitmap the bounds are empty.
        return drawing == null ? new RectF() : new RectF(0, 0, drawing.getWidth(), drawing.getHeight());
    }

    @Override
    public void drawContent(Canvas canvas) {
        // A recycled bitmap is skipped, since drawing one would throw.
        if (drawing != null && !drawing.isRecycled()) {
            canvas.drawBitmap(drawing, 0, 0, null);
        }
    }
}
