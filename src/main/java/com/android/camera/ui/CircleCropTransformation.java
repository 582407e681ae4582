/*
 * Glide bitmap transformation that hands each bitmap to CircleCropBitmaps.circleCrop along with
 * Glide's requested size and the configured outer size and border width. equals, hashCode and
 * updateDiskCacheKey all derive from those same three ints, so Glide treats two instances with
 * equal settings as the same transformation for memory and disk caching.
 */
package com.android.camera.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that crops a bitmap to a circle with a border.
 */
public class CircleCropTransformation extends BitmapTransformation {
    /**
     * Fixed identifier fed to the disk-cache digest so that this transformation's keys differ from
     * those of other transformations built from the same numbers.
     */
    private static final byte[] ID_BYTES = "com.android.camera.ui.CircleCrop.CircleCropBorder"
            .getBytes(Key.CHARSET);
    private final int outerWidth;
    private final int outerHeight;
    private final int borderWidth;

    /**
     * @param outerWidth  The width to use for the bitmap
     * @param outerHeight The height to use for the bitmap
     * @param borderWidth The width to use for the border around the circle
     */
    public CircleCropTransformation(
            int outerWidth,
            int outerHeight,
            int borderWidth) {
        this.outerWidth = outerWidth;
        this.outerHeight = outerHeight;
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(
            BitmapPool pool,
            Bitmap toTransform, int outWidth, int outHeight) {
        return CircleCropBitmaps.circleCrop(
                pool,
                toTransform,
                outWidth,
                outHeight,
                outerWidth,
                outerHeight,
                borderWidth);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof CircleCropTransformation) {
            CircleCropTransformation other = (CircleCropTransformation) o;
            result = (outerWidth == other.outerWidth && outerHeight == other.outerHeight
                    && borderWidth == other.borderWidth);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Nests Glide's Util.hashCode over outer width, outer height, then border width, which
        // keeps it consistent with equals.
        return Util.hashCode(
                2063424029,
                Util.hashCode(Util.hashCode(outerWidth, outerHeight), borderWidth));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Twelve bytes hold the three ints at four bytes each, in ByteBuffer's default big-endian
        // order; for example 100, 100 and 4 fill the whole buffer.
        byte[] radiusData = ByteBuffer.allocate(12).putInt(outerWidth).putInt(outerHeight)
                .putInt(borderWidth)
                .array();
        messageDigest.update(ID_BYTES);
        messageDigest.update(radiusData);
    }
}
