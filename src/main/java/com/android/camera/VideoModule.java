package com.android.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.android.camera.ui.CountDownView;
import com.android.camera.util.CameraSettings;
import com.android.camera.util.PermissionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.MediaStoreHelper;
import filters.FilterGroup;

/**
 * Video module (mode 1): records a video with MediaRecorder on the open camera, on the screen of
 * CameraUiController. The shutter starts recording and a second tap stops it; the video then goes
 * to the storage folder and into MediaStore through the media save service, and the thumbnail
 * shows it. For VIDEO_CAPTURE the video's Uri goes back to the caller instead (the caller's
 * EXTRA_OUTPUT when it gives one), and cancel ends the capture without one. Recording asks for the
 * audio permission first; the activity calls resumeAfterPermission once it is granted and
 * onAudioPermissionDenied when it is refused.
 */
public class VideoModule implements CameraModule, CameraController, CountDownView.Listener {
    private static final String TAG = "CAM_VideoModule";
    /** The request code whose grants the activity hands to resumeAfterPermission. */
    private static final int AUDIO_PERMISSION_REQUEST = 3;
    private static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    /** As for photos: at or below this many free bytes nothing is recorded. */
    private static final long LOW_STORAGE_THRESHOLD_BYTES = 50000000L;
    private static final SimpleDateFormat NAME_FORMAT =
            new SimpleDateFormat("'VID'_yyyyMMdd_HHmmss", Locale.US);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraActivity activity;
    private CameraUiController ui;
    private CameraAgent.CameraProxy cameraDevice;
    private CamcorderProfile profile;
    private int cameraIndex;
    private int deviceOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    private boolean paused = true;
    private boolean initialized;
    private boolean previewing;
    private boolean videoCaptureIntent;
    private Uri outputUri;
    /** True from the shutter tap that starts a video to the one that stops it. */
    private boolean recording;
    /** Null while the audio permission is awaited. */
    private MediaRecorder recorder;
    private File videoFile;
    private String videoTitle;
    private long videoDate;
    private long recordingStartTime;

    /** The file name (without .mp4) of a video recorded at dateTaken. */
    public static String createName(long dateTaken) {
        synchronized (NAME_FORMAT) {
            return NAME_FORMAT.format(new Date(dateTaken));
        }
    }

    /** The result of a video capture: RESULT_OK with the video's Uri as its data. */
    public static Intent captureResult(Uri uri) {
        return new Intent().setData(uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Override
    public void init(CameraActivity activity, View parent) {
        this.activity = activity;
        ui = new CameraUiController(activity, this, parent);
        int extra = CameraSettings.getCameraIdExtra(activity);
        cameraIndex = extra != -1 ? extra
                : PreferenceInflater.getDefaultCameraId(PreferenceManager.getDefaultSharedPreferences(activity));
        videoCaptureIntent = MediaStore.ACTION_VIDEO_CAPTURE.equals(activity.getIntent().getAction());
        if (videoCaptureIntent) {
            outputUri = activity.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The activity's cancel button ends the capture (onCaptureClicked).
            activity.findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
        }
        // The top controls (settings, ratio, flash, camera switch) belong to the photo module.
        activity.setControlsHidden(true);
        ui.initShutter();
    }

    public boolean isRecording() {
        return recording;
    }

    /** The activity's cancel button: a running video is dropped and a capture ends without one. */
    public void onCaptureClicked() {
        if (recorder != null) {
            stopRecorder();
            videoFile.delete();
        }
        recording = false;
        if (videoCaptureIntent) {
            onCaptureCancelled();
        }
    }

    /** The audio permission was granted while a video was waiting for it: recording starts. */
    public void resumeAfterPermission() {
        startRecorder();
    }

    /** The audio permission was refused: the video that waited for it is dropped. */
    public void onAudioPermissionDenied() {
        recording = false;
    }

    @Override
    public void onShutterButtonClick() {
        if (recording) {
            stopRecording();
            return;
        }
        if (paused || cameraDevice == null) {
            return;
        }
        if (activity.getStorageThreshold() <= LOW_STORAGE_THRESHOLD_BYTES) {
            Log.i(TAG, "Not enough space or storage not ready. remaining=" + activity.getStorageThreshold());
            return;
        }
        recording = true;
        if (!PermissionUtils.hasPermissions(activity, AUDIO_PERMISSIONS)) {
            ActivityCompat.requestPermissions(activity, AUDIO_PERMISSIONS, AUDIO_PERMISSION_REQUEST);
            return;
        }
        startRecorder();
    }

    /** Starts the recorder on the open camera; a second call while it runs does nothing. */
    private void startRecorder() {
        if (!recording || recorder != null || cameraDevice == null || paused) {
            return;
        }
        videoDate = System.currentTimeMillis();
        videoTitle = createName(videoDate);
        try {
            // Each video records into a file of its own until the save service moves it.
            videoFile = File.createTempFile(videoTitle, ".mp4", activity.getCacheDir());
            recorder = new MediaRecorder();
            recorder.setCamera(cameraDevice.unlock());
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(profile);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setOrientationHint(CameraSettings.getJpegRotation(cameraIndex, deviceOrientation));
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Could not start recording", e);
            if (recorder != null) {
                releaseRecorder();
            }
            recording = false;
            return;
        }
        recordingStartTime = SystemClock.uptimeMillis();
    }

    /** Stops the recorder and returns whether it wrote the video. */
    private boolean stopRecorder() {
        boolean written = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "Recording failed", e);
            written = false;
        }
        releaseRecorder();
        return written;
    }

    private void releaseRecorder() {
        recorder.release();
        recorder = null;
        if (cameraDevice != null) {
            cameraDevice.lock();
        }
    }

    /** Ends the video: a waiting one is dropped, a recorded one is saved or handed to the caller. */
    private void stopRecording() {
        recording = false;
        if (recorder == null) {
            return;
        }
        long duration = SystemClock.uptimeMillis() - recordingStartTime;
        if (!stopRecorder()) {
            videoFile.delete();
            return;
        }
        if (videoCaptureIntent && outputUri != null) {
            finishCapture(copyToOutput() ? outputUri : null);
            return;
        }
        MediaSaveService service = activity.getMediaSaveService();
        if (service == null) {
            videoFile.delete();
            return;
        }
        service.addVideo(videoFile, videoTitle, videoDate, profile.videoFrameWidth, profile.videoFrameHeight,
                duration, uri -> {
                    if (videoCaptureIntent) {
                        finishCapture(uri);
                    } else if (uri != null) {
                        activity.setResultUri(uri);
                        ui.updateThumbnail();
                    }
                }, activity.getContentResolver());
    }

    /** Writes the recorded video to the caller's EXTRA_OUTPUT. */
    private boolean copyToOutput() {
        try {
            return MediaStoreHelper.INSTANCE.copyStream(activity.getContentResolver(), outputUri,
                    new FileInputStream(videoFile));
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Could not read " + videoFile, e);
            return false;
        } finally {
            videoFile.delete();
        }
    }

    /** Returns uri to the caller with RESULT_OK, or RESULT_CANCELED when there is none. */
    private void finishCapture(Uri uri) {
        if (uri == null) {
            activity.finishWithResult(Activity.RESULT_CANCELED);
        } else {
            activity.finishWithIntent(Activity.RESULT_OK, captureResult(uri));
        }
        activity.finish();
    }

    @Override
    public boolean openCamera() {
        if (cameraDevice != null) {
            return true;
        }
        cameraDevice = CameraSettings.openCamera(activity, cameraIndex, handler, activity.getCaptureCallback());
        if (cameraDevice == null) {
            Log.e(TAG, "Failed to open camera:" + cameraIndex);
            return false;
        }
        profile = CamcorderProfile.get(cameraIndex, CamcorderProfile.QUALITY_HIGH);
        Camera.Parameters params = cameraDevice.getParameters();
        Camera.Size size = CameraSettings.getOptimalPreviewSize(activity, params.getSupportedPreviewSizes(),
                (double) profile.videoFrameWidth / profile.videoFrameHeight);
        if (size != null) {
            params.setPreviewSize(size.width, size.height);
        }
        params.setRecordingHint(true);
        if (CameraSettings.isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, params.getSupportedFocusModes())) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        cameraDevice.setParameters(params);
        size = cameraDevice.getParameters().getPreviewSize();
        ui.onPreviewSizeChanged(size.width, size.height);
        ui.setBottomHintVisible(false);
        startPreview();
        return true;
    }

    private void startPreview() {
        SurfaceTexture texture = ui.getSurfaceTexture();
        if (paused || cameraDevice == null || texture == null || recorder != null) {
            return;
        }
        stopPreview();
        cameraDevice.setDisplayOrientation(CameraSettings.getDisplayOrientation(
                CameraSettings.getDisplayRotation(activity), cameraIndex));
        cameraDevice.setPreviewTexture(texture);
        cameraDevice.startPreview();
        previewing = true;
    }

    private void stopPreview() {
        if (cameraDevice != null && previewing) {
            cameraDevice.stopPreview();
        }
        previewing = false;
    }

    private void closeCamera() {
        if (cameraDevice != null) {
            stopPreview();
            CameraHolder.getInstance().release();
            cameraDevice = null;
        }
    }

    @Override
    public void onResumeBeforeSuper() {
        paused = false;
    }

    @Override
    public void onResumeAfterSuper() {
        if (PermissionUtils.hasPermissions(activity, Permissions.getResumePermissions())) {
            openCamera();
        } else {
            ui.setBottomHintVisible(true);
        }
        if (!initialized) {
            ui.initBottomControls();
            initialized = true;
        }
        activity.updateStorageSpaceAndHint();
        ui.onResume();
        // The permission screen pauses the camera: a video that waited for the audio permission
        // starts once it is granted, and is dropped when it was refused.
        if (recording && recorder == null) {
            if (PermissionUtils.hasPermissions(activity, AUDIO_PERMISSIONS)) {
                startRecorder();
            } else {
                recording = false;
            }
        }
    }

    /** A running video is saved; a video waiting for the audio permission keeps waiting. */
    @Override
    public void onPauseBeforeSuper() {
        if (recorder != null) {
            stopRecording();
        }
        paused = true;
    }

    @Override
    public void onPauseAfterSuper() {
        ui.onPause();
        closeCamera();
        ui.showPreviewCover();
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            releaseRecorder();
        }
    }

    @Override
    public void onPreviewUiReady() {
        startPreview();
    }

    @Override
    public void onPreviewUiDestroyed() {
        if (cameraDevice != null) {
            cameraDevice.setPreviewTexture(null);
            stopPreview();
        }
    }

    @Override
    public void onPermissionsGranted(boolean granted) {
        if (granted) {
            openCamera();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            deviceOrientation = CameraSettings.updateOrientation(orientation, deviceOrientation);
        }
    }

    @Override
    public boolean isFrontCamera() {
        Camera.CameraInfo[] infos = CameraHolder.getInstance().getCameraInfos();
        return infos.length > cameraIndex && infos[cameraIndex].facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Back stops a running video first. */
    @Override
    public boolean onBackPressed() {
        if (recording) {
            stopRecording();
            return true;
        }
        return ui.onBackPressed();
    }

    @Override
    public boolean isImageCaptureIntent() {
        return false;
    }

    @Override
    public void onCaptureCancelled() {
        activity.finishWithIntent(Activity.RESULT_CANCELED, new Intent());
        activity.finish();
    }

    @Override
    public boolean shouldFinish() {
        return true;
    }

    @Override
    public int getCameraState() {
        return previewing ? 1 : 0;
    }

    @Override
    public boolean isCameraBusy() {
        return !recording;
    }

    @Override
    public int onZoomChanged(int index) {
        return index;
    }

    @Override
    public List<FilterGroup> getFilterGroups() {
        return Collections.emptyList();
    }

    // What the screen offers beyond the shutter (focus, filters, menus, the review and the
    // countdown) belongs to the photo module: the video module leaves it alone.

    @Override
    public void onShutterButtonFocus(boolean pressed) {
    }

    @Override
    public void onListPreferenceChanged(ListPreference preference) {
    }

    @Override
    public boolean isNewUiEnabled() {
        return false;
    }

    @Override
    public void toggleCameraMode() {
    }

    @Override
    public void prepareMenu() {
    }

    @Override
    public void setModuleSwitchLocked(boolean locked) {
    }

    @Override
    public void onSingleTapUp(View view, int x, int y) {
    }

    @Override
    public void onFocusRectChanged(Rect previewRect) {
    }

    @Override
    public void onDisplayChanged() {
    }

    @Override
    public void onFilterSelected(int groupIndex, int filterIndex) {
    }

    @Override
    public void onLeftButtonClick() {
    }

    @Override
    public void onRightButtonClick() {
    }

    @Override
    public void onBackFromSettings() {
    }

    @Override
    public void onCaptureDone() {
    }

    @Override
    public void onCameraPickerClicked(int cameraId) {
    }

    @Override
    public void onFocusLockChanged(boolean lock) {
    }

    @Override
    public void onEffectValueChanged(float value) {
    }

    @Override
    public void clearFocus() {
    }

    @Override
    public void onOverviewModeChanged(boolean inOverviewMode) {
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public void onPreviewStarted() {
    }

    @Override
    public void onCountDownFinished() {
    }

    @Override
    public void onCountDownRunning(boolean running) {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onMediaSaveServiceConnected(MediaSaveService service) {
    }

    @Override
    public void onUserInteraction() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
