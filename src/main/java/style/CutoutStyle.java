package style;

import android.graphics.RectF;

/**
 * The look of a cutout layer, which CutoutParameter holds but does not parcel: for a cutout by
 * shape, the shape's outline (SVG path data in a 100 x 100 box) and the bounds it was cut to.
 */
public class CutoutStyle {
    private final String pathData;
    private final RectF bounds;

    public CutoutStyle(String pathData, RectF bounds) {
        this.pathData = pathData;
        this.bounds = bounds;
    }

    public String getPathData() {
        return pathData;
    }

    public RectF getBounds() {
        return bounds;
    }
}
