package com.android.camera;

import java.io.File;

import app.util.StoragePaths;

/**
 * Where the camera saves: the gallery's camera folder (DCIM/Camera of app.util.StoragePaths)
 * unless the storage setting names another folder.
 */
public class Storage {
    public static final String DEFAULT_DIRECTORY = StoragePaths.INSTANCE.getDcimDir() + "/Camera";

    /** Bytes free for the camera folder; -1 when it cannot be created. */
    public static long getAvailableSpace() {
        File dir = new File(DEFAULT_DIRECTORY);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return -1L;
        }
        return dir.getUsableSpace();
    }
}
