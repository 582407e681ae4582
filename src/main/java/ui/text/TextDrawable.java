/*
 * Drawable that paints one line of white text centered in its bounds and reports the measured text
 * as its intrinsic size. The constructor creates the single Paint through updatePaint and sets a
 * 15sp size on it; setBold and setText then work on that same Paint and the cached size.
 */
package ui.text;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class TextDrawable extends Drawable {
    private Paint paint;
    private CharSequence text;
    private int textWidth;
    private int textHeight;
    private boolean bold;

    public TextDrawable(Resources res) {
        // Starts with empty text, so the intrinsic width is 0 until setText is called.
        this(res, "");
    }

    public TextDrawable(Resources res, CharSequence text) {
        this.text = text;
        // Has to run first, because it creates the Paint that the next lines size and measure.
        updatePaint();
        // Converts 15sp to the text size in pixels
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, res.getDisplayMetrics());
        paint.setTextSize(textSize);
        // Adding 0.5 before the int cast rounds to the nearest pixel: 37.6 becomes 38 and 37.4
        // becomes 37. The text must be non-null here because its length is read.
        textWidth = (int) (paint.measureText(this.text, 0, this.text.length()) + 0.5);
        // With a null argument this returns the font's recommended line spacing in pixels.
        textHeight = paint.getFontMetricsInt(null);
    }

    private void updatePaint() {
        if (paint == null) paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Every call resets the color to opaque white, which also undoes any alpha set earlier
        // through setAlpha.
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setShadowLayer(10, 0, 0, Color.BLACK);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setShadowLayer(0, 0, 0, 0);
        }
    }

    public void setBold(boolean yes) {
        bold = yes;
        updatePaint();
    }

    public void setText(CharSequence text) {
        this.text = text;
        // Null text gives a zero intrinsic size, and draw then paints nothing.
        if (text == null) {
            textWidth = 0;
            textHeight = 0;
        } else {
            textWidth = (int) (paint.measureText(this.text, 0, this.text.length()) + 0.5);
            textHeight = paint.getFontMetricsInt(null);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (text != null) {
            Rect bounds = getBounds();
            // With CENTER alignment, x is the horizontal midpoint, but y is the baseline, so the
            // glyphs sit above the vertical center.
            canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.centerY(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return textWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return textHeight;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
