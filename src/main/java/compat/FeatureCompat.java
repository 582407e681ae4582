package compat;

import android.content.Context;

/**
 * Which optional features this install offers.
 */
public final class FeatureCompat {

    private FeatureCompat() {
    }

    /** The camera's gift bar, which shows the promotion's items. */
    public static boolean isGiftSupported(Context context) {
        return true;
    }
}
