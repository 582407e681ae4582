package com.android.camera;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

/**
 * Stand-in: the camera modes other than photo (video, capture intent, wide angle and the factory
 * mode) are not part of this code. A stand-in module keeps the activity's calls working and shows
 * no screen of its own; back leaves the camera.
 */
public class StandInModule implements CameraModule {
    protected CameraActivity activity;

    @Override
    public void init(CameraActivity activity, View parent) {
        this.activity = activity;
    }

    @Override
    public void onResumeBeforeSuper() {
    }

    @Override
    public void onResumeAfterSuper() {
    }

    @Override
    public void onPauseBeforeSuper() {
    }

    @Override
    public void onPauseAfterSuper() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onMediaSaveServiceConnected(MediaSaveService service) {
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    @Override
    public void onUserInteraction() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean isFrontCamera() {
        return false;
    }

    @Override
    public void onPreviewUiReady() {
    }

    @Override
    public void onPermissionsGranted(boolean granted) {
    }
}
