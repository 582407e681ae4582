package com.android.camera;

/**
 * The capture mode (mode 2): photo capture on the back camera, which onModuleSelected refuses to
 * switch to while the front camera is open. It captures as the photo module does.
 */
public class CaptureIntentModule extends PhotoModule {
}
