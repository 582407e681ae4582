package com.android.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import helper.AppHelper;

/**
 * Checks and requests runtime permissions. A request goes through the activity's AppHelper, which
 * runs the follow-up once every permission is granted.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public interface PermissionCallback {
        void onGranted();
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs onGranted now when every permission is held; otherwise asks for them and runs it once
     * all are granted. explain is passed as false by every caller: no rationale is shown.
     */
    public static void requestPermissions(Activity activity, AppHelper helper, Runnable onGranted,
                                          String[] permissions, boolean explain) {
        if (hasPermissions(activity, permissions)) {
            onGranted.run();
        } else {
            helper.request(permissions, onGranted);
        }
    }

    public static void runWithPermissions(Activity activity, AppHelper helper, PermissionCallback callback,
                                          String[] permissions, boolean explain) {
        requestPermissions(activity, helper, callback::onGranted, permissions, explain);
    }
}
