package com.android.camera.util;

import com.android.camera.CameraModule;
import com.android.camera.StandInModule;

/**
 * Stand-in for the wide-angle mode's factory (mode 3), which is not part of this code.
 */
public final class WideModuleFactory {
    private WideModuleFactory() {
    }

    public static CameraModule createModule() {
        return new StandInModule();
    }
}
