/*
 * Root layout that listens to display changes while attached to a window. It calls the listener
 * when the display's rotation jumps by two quarter turns, as between 0 and 180 degrees or between
 * 90 and 270. The last seen rotation is kept in one field, where -1 means none is known yet, so
 * the first change after attaching or after reset only records a value.
 */
package com.android.camera.ui;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.FrameLayout;

/**
 * Root of the camera module's views. It watches the display and reports a 180 degree turn of the
 * device, which gives no configuration change.
 */
public class CameraRootView extends FrameLayout {

    public interface DisplayChangeListener {
        void onDeviceFlip();
    }

    private DisplayChangeListener listener;
    private DisplayManager.DisplayListener displayListener;
    private int rotation = -1;

    public CameraRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayChangeListener(DisplayChangeListener listener) {
        this.listener = listener;
    }

    /** Forgets the last rotation, so the next display change is not taken for a flip. */
    public void reset() {
        rotation = -1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final DisplayManager dm = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        displayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
            }

            @Override
            public void onDisplayRemoved(int displayId) {
            }

            @Override
            public void onDisplayChanged(int displayId) {
                Display display = getDisplay();
                if (display == null || display.getDisplayId() != displayId) {
                    return;
                }
                int newRotation = display.getRotation();
                // Rotation constants run from 0 to 3 quarter turns, so a difference of 2, for
                // example from 1 to 3, is a half turn. A single quarter turn, such as 0 to 1, is
                // only recorded.
                if (rotation != -1 && Math.abs(newRotation - rotation) == 2 && listener != null) {
                    listener.onDeviceFlip();
                }
                rotation = newRotation;
            }
        };
        dm.registerDisplayListener(displayListener, getHandler());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DisplayManager dm = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        // Unregistering the listener object created in onAttachedToWindow ends its callbacks. Each
        // attach creates a new one.
        dm.unregisterDisplayListener(displayListener);
    }
}
