package com.android.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.camera.Permissions;
import com.android.camera.R;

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

    /** The gallery's storage permissions: true when held, else asked for under request code 18. */
    public static boolean requestPermissionsIfNeeded(Activity activity) {
        if (hasPermissions(activity, Permissions.getStorage())) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, Permissions.getStorage(), 18);
        return false;
    }

    /** Tells why the gallery needs the permission; its button runs onConfirm. */
    public static void showPermissionDialog(Activity activity, Runnable onConfirm) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_storage_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The app's system settings page, whose return comes back under request code 20. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 20);
    }
}
