package com.android.camera.ui;

/**
 * A view over the preview that shows the focus indicator: the face view when a face is found,
 * the settings panel otherwise.
 */
public interface OverlayView {
    void setFocusVisible(boolean visible);

    void setFocusLocked(boolean locked);

    void endFocus();

    void clear();
}
