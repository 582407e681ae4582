package com.android.camera;

/**
 * Stand-in for the capture-intent module (mode 2), which is not part of this code. An
 * IMAGE_CAPTURE intent starts the photo module, which answers it.
 */
public class CaptureIntentModule extends StandInModule {
}
