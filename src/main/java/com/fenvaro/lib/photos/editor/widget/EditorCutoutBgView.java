/*
 * Tiles a bitmap across the whole view: setting a bitmap swaps the paint's repeating shader and
 * asks for a redraw, and each draw fills one view-sized rectangle with that shader.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** Behind the cutout canvas: the background picture, repeated over the view. */
public class EditorCutoutBgView extends View {
    private final Paint paint = new Paint();

    public EditorCutoutBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCutoutBackgroundBitmap(Bitmap bitmap) {
        // The tiles start at the view's top-left corner at the bitmap's own pixel size; null drops
        // the shader, so the view draws nothing.
        paint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint.getShader() != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
