package com.android.camera.util;

/**
 * Quirks of particular devices that the camera works around.
 */
public final class DeviceCompat {

    /** Devices whose display reports a rotation the camera must correct; none is known here. */
    public static boolean needsRotationFix = false;

    private DeviceCompat() {
    }
}
