package utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * What the device can bear.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * 1 on a low-memory device (a heap of less than 256 MB), 2 below 512 MB, else 3.
     */
    public static int getPerformanceLevel(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.isLowRamDevice() || manager.getMemoryClass() < 256) {
            return 1;
        }
        return manager.getMemoryClass() < 512 ? 2 : 3;
    }
}
