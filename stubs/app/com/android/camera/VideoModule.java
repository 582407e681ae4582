package com.android.camera;

/**
 * Stand-in for the video module (mode 1), which is not part of this code: it records nothing.
 */
public class VideoModule extends StandInModule {

    public boolean isRecording() {
        return false;
    }

    public void onCaptureClicked() {
    }

    public void resumeAfterPermission() {
    }
}
