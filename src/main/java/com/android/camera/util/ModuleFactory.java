package com.android.camera.util;

import android.content.ContentResolver;

import com.android.camera.CameraModule;
import com.android.camera.PhotoModule;

/**
 * The factory of mode 4. No camera of this app offers the mode, so it is never supported and the
 * activity starts the photo module in its place; were it reached, its module takes photos.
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
        return new PhotoModule();
    }
}
