package com.android.camera.util;

import android.app.Activity;
import android.os.Build;
import android.view.Display;

/**
 * Facts about the camera's screen.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Whether the display has a cutout. */
    public static boolean hasCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        return display != null && display.getCutout() != null;
    }
}
