/*
 * Rotates the whole layout against the given device orientation, either at once or animated.
 */
package com.android.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout shown turned to the device's orientation.
 */
public class RotateLayout extends FrameLayout {

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int degree, boolean animation) {
        // Brings any angle into 0..359: -90 becomes 270 and 450 becomes 90.
        degree = (degree % 360 + 360) % 360;
        if (animation) {
            animate().rotation(-degree).start();
        } else {
            setRotation(-degree);
        }
    }
}
