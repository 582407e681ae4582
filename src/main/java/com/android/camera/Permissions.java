package com.android.camera;

import android.Manifest;
import android.os.Build;

/**
 * The runtime permissions the camera asks for.
 */
public final class Permissions {
    private Permissions() {
    }

    /** Reading the gallery, for the thumbnail and the gallery screen. */
    public static String[] getStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** The camera and, before scoped storage, writing the picture. */
    public static String[] getCapturePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.CAMERA};
        }
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** What the preview needs to open on resume. */
    public static String[] getResumePermissions() {
        return getCapturePermissions();
    }

    /** Everything the camera screen asks for at start. */
    public static String[] get() {
        String[] capture = getCapturePermissions();
        String[] storage = getStorage();
        String[] all = new String[capture.length + storage.length];
        System.arraycopy(capture, 0, all, 0, capture.length);
        System.arraycopy(storage, 0, all, capture.length, storage.length);
        return all;
    }
}
