package com.android.camera.util;

import android.os.Build;

/** Platform features by API level. */
public final class ApiCompat {
    /** Camera.setAutoFocusMoveCallback exists from Jelly Bean. */
    public static final boolean AUTOFOCUS_MOVE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    private ApiCompat() {
    }
}
