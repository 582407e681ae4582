package util;

import android.os.SystemClock;

/**
 * The keys the sticker and background screens pass their switches under, and the guard against a
 * second tap that comes too soon.
 */
public final class ClickUtils {
    public static final String KEY_SHARE_ENABLED = "key_share_enabled";
    public static final String KEY_DOWNLOAD_ENABLED = "key_download_enabled";
    public static final String KEY_IMMERSIVE_STATUS_BAR = "key_immersive_status_bar";

    /** When the last tap came; far back at first, so the first tap is never too soon. */
    private static long lastClickTime = Long.MIN_VALUE / 2;

    private ClickUtils() {}

    /**
     * Whether this tap came less than interval ms after the last one; the tap is remembered either
     * way.
     */
    public static boolean isFastClick(int interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }
}
