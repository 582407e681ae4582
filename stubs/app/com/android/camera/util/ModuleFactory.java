package com.android.camera.util;

import android.content.ContentResolver;

import com.android.camera.CameraModule;
import com.android.camera.StandInModule;

/**
 * Stand-in for the factory of mode 4, which is not part of this code: the mode is never
 * supported, so the activity starts the photo module instead.
 */
public final class ModuleFactory {
    private ModuleFactory() {
    }

    public static void init(ContentResolver resolver) {
    }

    public static boolean isModeSupported() {
        return false;
    }

    public static CameraModule createModule() {
        return new StandInModule();
    }
}
