/*
 * Wraps one Toast built from a string resource and a duration, so the same message can be shown
 * again with each call to show.
 */
package com.android.camera.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * A short hint over the camera screen.
 */
public class HintToast {
    private final Toast toast;

    public HintToast(Context context, int stringId, int duration) {
        toast = Toast.makeText(context, stringId, duration);
    }

    public void show() {
        toast.show();
    }
}
