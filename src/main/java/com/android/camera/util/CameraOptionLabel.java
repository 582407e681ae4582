package com.android.camera.util;

import android.content.Context;

import java.util.Locale;

/**
 * A camera size (picture, preview or screen) with its ratio, and the label the settings show for
 * it.
 */
public class CameraOptionLabel {
    public final int width;
    public final int height;
    /** Long side over short side: 4000x3000 gives 1.333. */
    public final float ratio;
    /** Null for a shape that is none of AspectRatio's. */
    public final AspectRatio aspectRatio;

    public CameraOptionLabel(int width, int height) {
        this.width = width;
        this.height = height;
        int shortSide = Math.min(width, height);
        this.ratio = shortSide > 0 ? Math.max(width, height) / (float) shortSide : 0;
        this.aspectRatio = AspectRatio.of(width + "x" + height);
    }

    /** Parses a size value "WxH"; null for any other value. */
    public static CameraOptionLabel parse(String value) {
        if (value == null) {
            return null;
        }
        int x = value.indexOf('x');
        if (x <= 0) {
            return null;
        }
        try {
            return new CameraOptionLabel(Integer.parseInt(value.substring(0, x)), Integer.parseInt(value.substring(x + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** For example "12.0 MP  4:3  (4000x3000)". */
    public String getLabel(Context context) {
        String shape;
        if (aspectRatio == AspectRatio.OneOne) {
            shape = "1:1";
        } else if (aspectRatio == AspectRatio.FourThree) {
            shape = "4:3";
        } else if (aspectRatio == AspectRatio.SixteenNine) {
            shape = "16:9";
        } else {
            shape = String.format(Locale.US, "%.2f:1", ratio);
        }
        return String.format(Locale.US, "%.1f MP  %s  (%dx%d)", width * (long) height / 1e6, shape, width, height);
    }
}
