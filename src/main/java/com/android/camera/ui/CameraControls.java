package com.android.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bottom controls (thumbnail, mode button, module switcher). Its icons turn with the device.
 */
public class CameraControls extends FrameLayout {

    public CameraControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns every control back upright. */
    public void resetOrientation() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setRotation(0);
        }
    }
}
