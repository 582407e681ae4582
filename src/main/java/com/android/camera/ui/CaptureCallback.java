package com.android.camera.ui;

/**
 * Callbacks for the start and the end of a capture.
 */
public interface CaptureCallback {

    /**
     * Callback function when capture is started.
     */
    void onCaptureStarted();

    /**
     * Callback function when capture is finished.
     */
    void onCaptureFinished();
}
