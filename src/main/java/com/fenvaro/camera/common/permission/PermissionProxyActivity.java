/*
 * Full-screen proxy activity that asks for the runtime permissions passed in its intent, reports
 * the outcome to a statically held PermissionCallback, and then closes itself. A caller sets the
 * callback with setCallback before starting the activity, because both onCreate and
 * onRequestPermissionsResult read that shared static field. If every permission is already held,
 * onGranted receives the whole array and no dialog is shown. Otherwise the system dialog's result
 * is split into granted, denied and denied-without-asking groups, and each group is reported in
 * its own callback call.
 */
package com.fenvaro.camera.common.permission;

import callback.PermissionCallback;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import com.android.camera.util.PermissionUtils;
import res.ProxyLayout;

public class PermissionProxyActivity extends Activity {

    /**
     * Static so a caller can set it before the activity exists; every instance shares it, and it
     * stays set after finish.
     */
    private static PermissionCallback callback;

    private String[] requestedPermissions;

    /** Sets the callback that the next proxy reports its outcome to. */
    public static void setCallback(PermissionCallback permissionCallback) {
        callback = permissionCallback;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations make the proxy close without a visible transition.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ProxyLayout.layout);
        Window window = getWindow();
        // Drawing system bar backgrounds is what lets the status and navigation bar colours set
        // next take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.BLACK);
        View decorView = window.getDecorView();
        // Lays content out behind the status and navigation bars while keeping the reported insets
        // stable.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);

        // Display cutout modes exist from API 28; short-edges mode lets the window extend into the
        // cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }

        // Array of permission names supplied by the caller under this key; without it there is
        // nothing to ask, so the activity closes at once without calling the callback.
        requestedPermissions = getIntent().getStringArrayExtra("param_permission");
        if (requestedPermissions == null) {
            finish();
            return;
        }

        if (PermissionUtils.hasPermissions(this,requestedPermissions)) {
            if (callback != null) {
                callback.onGranted(requestedPermissions);
            }
            finish();
            return;
        }
        // request
        ActivityCompat.requestPermissions(this, requestedPermissions, 1);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> permissionAllow = new ArrayList<String>();
        List<String> permissionDeny = new ArrayList<String>();
        List<String> permissionDenyNotAskAgain = new ArrayList<String>();
        // Each grant result matches the permission at the same index. A denied permission goes
        // into the not-ask-again group when shouldShowRequestPermissionRationale returns false,
        // and into the plain denied group otherwise.
        for (int i=0; i<permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionAllow.add(permissions[i]);
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    permissionDenyNotAskAgain.add(permissions[i]);
                } else {
                    permissionDeny.add(permissions[i]);
                }
            }
        }
        Log.e("permissionTest", "permissionAllow.size=" + permissionAllow.size());
        Log.e("permissionTest", "permissionDeny.size=" + permissionDeny.size());
        Log.e("permissionTest", "permissionDenyNotAskAgain.size=" + permissionDenyNotAskAgain.size());
        // Callbacks run in this order: granted, then denied-not-ask-again, then denied. Empty
        // groups are skipped, so a mixed result can trigger two or three calls. Example: CAMERA
        // granted and RECORD_AUDIO denied gives onGranted([CAMERA]) followed by one denial call
        // with [RECORD_AUDIO].
        if (callback != null && permissionAllow.size() > 0) {
            callback.onGranted(permissionAllow.toArray(new String[0]));
        }
        if (callback != null && permissionDenyNotAskAgain.size() > 0) {
            callback.onDeniedNotAskAgain(permissionDenyNotAskAgain.toArray(new String[0]));
        }
        if (callback != null && permissionDeny.size() > 0) {
            callback.onDenied(permissionDeny.toArray(new String[0]));
        }
        // The activity finishes on every result, including an empty result from a cancelled
        // request.
        finish();
    }
}
