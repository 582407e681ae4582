package com.android.camera.util;

import com.android.camera.CameraModule;
import com.android.camera.PhotoModule;

/**
 * The wide-angle mode's factory (mode 3): the cameras here have one lens each, so the mode takes
 * photos with the photo module on the open camera.
 */
public final class WideModuleFactory {
    private WideModuleFactory() {
    }

    public static CameraModule createModule() {
        return new PhotoModule();
    }
}
