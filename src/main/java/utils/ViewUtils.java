package utils;

import android.content.Context;
import android.util.TypedValue;

/** Sizes in pixels, unrounded, as the mosaic panel computes its brush with them. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
