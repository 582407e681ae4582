package com.android.camera.util;

import android.content.Context;

/**
 * Camera state kept beside the settings, in its own preferences file.
 */
public final class CameraUtil {
    private static final String PREFS = "camera_status";

    private CameraUtil() {
    }

    public static void saveImageFormatStatus(Context context, String key, boolean on) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, on).apply();
    }
}
