package com.android.camera;

/**
 * The capture side of a camera module. CameraAgent reports device failures to the activity
 * through CaptureCallback.
 */
public interface CameraController {

    /**
     * Failures of the open device: autofocus that the device refused, and a feature (face
     * detection) it does not have. The int is the spot that failed.
     */
    interface CaptureCallback {
        void onError(CameraController controller);

        void onRequestFailed(int spot);

        void onFeatureUnavailable(int spot);
    }
}
