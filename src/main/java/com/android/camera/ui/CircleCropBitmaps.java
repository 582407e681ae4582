/*
 * Helper that paints a source bitmap into a circle inside a white ring. A shader scales and
 * centres the picture, so no intermediate bitmap is needed.
 */
package com.android.camera.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Draws a bitmap center-cropped into a circle ringed by a white border, for CircleCropTransformation.
 */
final class CircleCropBitmaps {

    private CircleCropBitmaps() {
    }

    /**
     * The result is outerWidth x outerHeight; the circle fills its shorter side, the border inside it.
     */
    static Bitmap circleCrop(BitmapPool pool, Bitmap source, int outWidth, int outHeight,
                             int outerWidth, int outerHeight, int borderWidth) {
        Bitmap result = pool.get(outerWidth, outerHeight, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        float radius = Math.min(outerWidth, outerHeight) / 2f;
        float innerRadius = radius - borderWidth;
        float cx = outerWidth / 2f;
        float cy = outerHeight / 2f;

        // The shorter source side is scaled to the inner diameter and the image is centred. For a
        // 100x100 result, a border of 4 and a 400x300 source, innerRadius is 46 and scale is
        // 92/300, giving a scaled image of about 123x92 shifted by about -11 and 4.
        float scale = 2 * innerRadius / Math.min(source.getWidth(), source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - source.getWidth() * scale / 2f, cy - source.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        Canvas canvas = new Canvas(result);
        // A bitmap taken from the pool may still hold old pixels, so it is cleared before drawing.
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setShader(shader);
        // The shaded inner circle covers the white one except for a ring borderWidth wide.
        canvas.drawCircle(cx, cy, innerRadius, paint);
        canvas.setBitmap(null);
        return result;
    }
}
