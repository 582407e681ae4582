package com.android.camera.ui;

/**
 * What the camera's screens tell the activity hosting the module: the settings panel closed or
 * was left, an interstitial is wanted, the preview is ready.
 */
public interface ModuleUiListener {

    void hideSettingPanel();

    void onBackFromSettings();

    void onAdRequested();

    void onPreviewReady();
}
