package com.android.camera;

import android.graphics.Rect;
import android.view.View;

/**
 * The camera module as its screen (CameraUiController) drives it: touches, zoom, surface, the
 * picture ratio, the filter and the buttons of the screen. CameraAgent reports device failures to
 * the activity through CaptureCallback.
 */
public interface CameraController extends ShutterButton.Listener {

    /** A ratio or other list setting changed on the screen. */
    void onListPreferenceChanged(ListPreference preference);

    /** Returns the zoom index the module applied. */
    int onZoomChanged(int index);

    /** Permissions were granted: the camera opens. */
    boolean openCamera();

    boolean isNewUiEnabled();

    void toggleCameraMode();

    /** Whether back leaves the camera. */
    boolean shouldFinish();

    boolean isFrontCamera();

    int getCameraState();

    void prepareMenu();

    void setModuleSwitchLocked(boolean locked);

    void onSingleTapUp(View view, int x, int y);

    void onPreviewUiReady();

    void onPreviewUiDestroyed();

    void onFocusRectChanged(Rect previewRect);

    /** The display turned (the device was flipped). */
    void onDisplayChanged();

    void onFilterSelected(int groupIndex, int filterIndex);

    void onLeftButtonClick();

    void onRightButtonClick();

    boolean isImageCaptureIntent();

    /** True when the state accepts parameter changes and focus requests. */
    boolean isCameraBusy();

    void onBackFromSettings();

    /** The review screen's cancel: the capture intent ends without a picture. */
    void onCaptureCancelled();

    /** The review screen's done: the picture goes back to the capture intent. */
    void onCaptureDone();

    void onCameraPickerClicked(int cameraId);

    java.util.List<filters.FilterGroup> getFilterGroups();

    void onFocusLockChanged(boolean lock);

    void onEffectValueChanged(float value);

    void clearFocus();

    void onOverviewModeChanged(boolean inOverviewMode);

    void onLayoutChanged();

    void onPreviewStarted();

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
