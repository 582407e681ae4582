package com.android.camera;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

/**
 * One mode of the camera screen, as CameraActivity hosts it: created by createModule, handed the
 * root view in init and the activity's lifecycle, keys, orientation and media save service.
 */
public interface CameraModule {

    void init(CameraActivity activity, View parent);

    /** Runs before the activity's super.onResume. */
    void onResumeBeforeSuper();

    void onResumeAfterSuper();

    /** Runs before the activity's super.onPause. */
    void onPauseBeforeSuper();

    void onPauseAfterSuper();

    void onDestroy();

    void onConfigurationChanged(Configuration config);

    void onMediaSaveServiceConnected(MediaSaveService service);

    void onOrientationChanged(int orientation);

    void onUserInteraction();

    /** True when the module handled back. */
    boolean onBackPressed();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean isFrontCamera();

    /** The preview surface is ready. */
    void onPreviewUiReady();

    /** The permissions the activity asked for came back; granted tells whether any was given. */
    void onPermissionsGranted(boolean granted);
}
