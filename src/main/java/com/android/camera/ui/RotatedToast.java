/*
 * Shows a message in a rotated layout added to the activity's decor view, then removes it five
 * seconds after show.
 */
package com.android.camera.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.camera.util.CameraSettings;

/**
 * A toast-like appearing message that can be rotated.
 */
public class RotatedToast {
    ViewGroup decorView;
    RotateLayout toastLayout;
    Handler handler;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the layout, detaches it from the decor view and drops the reference.
            CameraSettings.hideView(toastLayout);
            decorView.removeView(toastLayout);
            toastLayout = null;
        }
    };

    /*
     * Inflates the rotated toast layout into the window's decor view and sets
     * its text and orientation.
     */
    public RotatedToast(Activity activity, int stringId, int degree) {
        this.decorView = (ViewGroup) activity.getWindow().getDecorView();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating with the decor view as root attaches the layout and returns the root, so the
        // toast layout is found by id inside it.
        View child = inflater.inflate(2131493287, decorView);
        toastLayout = (RotateLayout) child.findViewById(2131297856);
        TextView textView = (TextView) toastLayout
                .findViewById(2131297648);
        textView.setText(stringId);
        toastLayout.setOrientation(degree, false);
        // The Handler binds to the constructing thread's looper, where hideRunnable later runs.
        handler = new Handler();
    }

    public void show() {
        toastLayout.setVisibility(View.VISIBLE);
        handler.postDelayed(hideRunnable, 5000);
    }
}
