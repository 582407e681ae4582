package com.android.camera.util;

/**
 * The picture ratios the camera offers. of() reads a "WxH" size or a "W:H" ratio.
 */
public enum AspectRatio {
    FourThree(4, 3),
    SixteenNine(16, 9),
    OneOne(1, 1);

    private final double ratio;

    AspectRatio(int width, int height) {
        ratio = (double) width / height;
    }

    /** The ratio of value, either orientation; null when it is none of these or unreadable. */
    public static AspectRatio of(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split("[x:]");
        if (parts.length != 2) {
            return null;
        }
        double w;
        double h;
        try {
            w = Double.parseDouble(parts[0].trim());
            h = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (w <= 0 || h <= 0) {
            return null;
        }
        double r = Math.max(w, h) / Math.min(w, h);
        for (AspectRatio ratio : values()) {
            if (Math.abs(ratio.ratio - r) < 0.02) {
                return ratio;
            }
        }
        return null;
    }
}
