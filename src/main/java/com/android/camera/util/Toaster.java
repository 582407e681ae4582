/*
 * Shows the message as a short toast on the given context; nothing is kept between calls.
 */
package com.android.camera.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages on the camera screen.
 */
public final class Toaster {

    private Toaster() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
