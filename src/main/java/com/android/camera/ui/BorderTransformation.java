package com.android.camera.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that center-crops a bitmap to the target size and frames it with a border
 * of the given width and colour; cornerRadius rounds the corners (0 keeps them square).
 */
public class BorderTransformation extends BitmapTransformation {
    private static final byte[] ID_BYTES = "com.android.camera.ui.BorderTransformation".getBytes(CHARSET);
    private final int borderWidth;
    private final int borderColor;
    private final int cornerRadius;

    public BorderTransformation(int borderWidth, int borderColor, int cornerRadius) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        RectF bounds = new RectF(0, 0, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        bounds.inset(borderWidth, borderWidth);
        float inner = Math.max(0, cornerRadius - borderWidth);
        canvas.drawRoundRect(bounds, inner, inner, paint);
        canvas.setBitmap(null);
        if (cropped != toTransform) {
            pool.put(cropped);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BorderTransformation)) {
            return false;
        }
        BorderTransformation other = (BorderTransformation) o;
        return borderWidth == other.borderWidth && borderColor == other.borderColor
                && cornerRadius == other.cornerRadius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID_BYTES.length, Util.hashCode(borderWidth, Util.hashCode(borderColor, cornerRadius)));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(12).putInt(borderWidth).putInt(borderColor).putInt(cornerRadius).array());
    }
}
