/*
 * Glide bitmap transformation that center-crops the loaded picture to the target size and strokes
 * a rounded-rectangle border over its edge. equals, hashCode and updateDiskCacheKey are all built
 * from the same three settings, so Glide's memory and disk caches treat two instances with equal
 * width, colour and radius as one transformation, and treat a change to any setting as a new one.
 */
package com.android.camera.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation for the thumbnail: the picture cropped to the view, framed by a border of
 * the given width and colour, with corners of the given radius.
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
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop can return the input itself when it already has the requested size. In that
        // case the input is copied to a mutable ARGB_8888 bitmap, so the border is never drawn
        // into the bitmap Glide passed in.
        Bitmap result = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        if (result == toTransform) {
            result = result.copy(Bitmap.Config.ARGB_8888, true);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // A stroke is centred on its path, so the rectangle is inset by half the width to keep the
        // whole border inside the bitmap. For example, a width of 6 gives an inset of 3, and the
        // stroke then covers pixels 0 to 6 from each edge.
        float inset = borderWidth / 2f;
        new Canvas(result).drawRoundRect(new RectF(inset, inset, result.getWidth() - inset, result.getHeight() - inset),
                cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BorderTransformation)) {
            return false;
        }
        BorderTransformation other = (BorderTransformation) o;
        return borderWidth == other.borderWidth && borderColor == other.borderColor && cornerRadius == other.cornerRadius;
    }

    @Override
    public int hashCode() {
        return ((java.util.Arrays.hashCode(ID_BYTES) * 31 + borderWidth) * 31 + borderColor) * 31 + cornerRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The class id is followed by twelve bytes, the three settings as four-byte ints, so the
        // disk key changes whenever any of them changes.
        messageDigest.update(ByteBuffer.allocate(12).putInt(borderWidth).putInt(borderColor).putInt(cornerRadius).array());
    }
}
