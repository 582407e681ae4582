package com.android.camera.util;

/** Capture features beyond what android.hardware.Camera reports. */
public final class FeatureSupport {
    private FeatureSupport() {
    }

    /**
     * HDR+ needs a vendor pipeline that android.hardware.Camera does not expose; HDR goes through
     * the "hdr" scene mode instead.
     */
    public static boolean isHdrPlusSupported() {
        return false;
    }
}
