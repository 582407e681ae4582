package com.android.camera;

/**
 * What the camera screen shows of focusing. FocusManager drives it.
 */
public final class CameraUiCallbacks {
    private CameraUiCallbacks() {
    }

    public interface Callbacks {
        /** Faces are shown; a face-driven focus replaces the focus ring. */
        boolean hasFaceDetected();

        /** A touch focus starts at view coordinates x, y. */
        void onFocusStart(int x, int y);

        void onFocusEnd();

        void clearFocus();

        void setFocusVisible(boolean visible);

        void setFocusLocked(boolean locked);

        /** The preview runs again after a capture or restart. */
        void onPreviewResumed();
    }
}
