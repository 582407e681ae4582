package com.android.camera.util;

/**
 * The picture ratios the camera offers. A ratio preference value ("4:3") and a picture size value
 * ("4000x3000") of the same shape give the same constant; any other shape is FULL.
 */
public enum AspectRatio {
    OneToOne(1, 1),
    FourThree(4, 3),
    SixteenNine(16, 9),
    FULL(0, 0);

    private final int longSide;
    private final int shortSide;

    AspectRatio(int longSide, int shortSide) {
        this.longSide = longSide;
        this.shortSide = shortSide;
    }

    public static AspectRatio of(int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        for (AspectRatio ratio : values()) {
            // Sizes of a ratio are rounded by the sensor: 1920x1088 still counts as 16:9.
            if (ratio.shortSide > 0 && shortSide > 0
                    && Math.abs(longSide * ratio.shortSide - shortSide * ratio.longSide) <= ratio.longSide * shortSide / 100) {
                return ratio;
            }
        }
        return FULL;
    }

    /** Reads "W:H" or "WxH"; anything else is FULL. */
    public static AspectRatio of(String value) {
        if (value != null) {
            String[] parts = value.split("[:x]");
            if (parts.length == 2) {
                try {
                    return of(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return FULL;
    }
}
