package stroke;

import android.graphics.Color;
import android.graphics.Paint;

/** The cutout's outline styles, one entry each in the three lists: none, then white, black and red outlines. */
public final class StrokeConfig {
    private StrokeConfig() {
    }

    public static int[] strokeColors() {
        return new int[]{Color.TRANSPARENT, Color.WHITE, Color.BLACK, Color.RED};
    }

    public static Paint.Style[] strokeStyles() {
        return new Paint.Style[]{Paint.Style.STROKE, Paint.Style.FILL, Paint.Style.FILL, Paint.Style.FILL};
    }

    /** In pixels of the cut-out picture; 0 draws no outline. */
    public static float[] strokeWidths() {
        return new float[]{0f, 8f, 8f, 8f};
    }
}
