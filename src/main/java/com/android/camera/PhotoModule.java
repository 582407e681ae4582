/*
 * Runs still-photo capture on the legacy android.hardware.Camera path. It opens the device through
 * CameraSettings, builds its parameters from the camera and shared preferences, starts preview on
 * the UI's SurfaceTexture, runs focus through FocusManager, and takes pictures. Each JPEG goes to
 * one of three places: the effect processor, the media save service, or the caller of an
 * image-capture intent. Lifecycle calls run in a fixed order. init comes first, then
 * onResumeBeforeSuper and onResumeAfterSuper, which reach runResumeTasks and openCamera; the pause
 * methods undo this. Most deferred work runs as messages on a main-looper Handler, and those
 * messages share cameraState, cameraParams, paused and the current filter.
 */
package com.android.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.media.CameraProfile;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.camera.ui.CountDownView;
import com.android.camera.ui.HintToast;
import com.android.camera.util.ApiCompat;
import com.android.camera.util.AspectRatio;
import com.android.camera.util.CameraSettings;
import com.android.camera.util.FeatureSupport;
import com.android.camera.util.PermissionUtils;
import com.fenvaro.cfilters.CEffect;
import com.fenvaro.cfilters.CEffectFactory;
import com.fenvaro.cfilters.EffectJpegProcessor;
import com.fenvaro.cfilters.EffectListener;
import effects.FilterProvider;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import effects.FilterSet;
import exif.Metadata;
import filters.Filter;
import filters.FilterGroup;
import model.PanelItem;
import panel.PanelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PhotoModule
        implements CameraModule,
        CameraController,
        FocusManager.Listener,
        SettingsManager.SettingsChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        ShutterButton.Listener,
        MediaSaveService.Listener,
        CountDownView.Listener,
        PanelView.PanelListener {
    private static final String TAG = "CAM_PhotoModule";

    // Handler messages.
    private static final int SETUP_PREVIEW = 1;
    /**
     * Each code is dispatched by MessageHandler on the main looper; handleMessage returns before
     * the switch while paused, so no message acts on a paused module.
     */
    private static final int FIRST_TIME_INIT = 2;
    private static final int CLEAR_SCREEN_DELAY = 3;
    private static final int SET_CAMERA_PARAMETERS_WHEN_IDLE = 4;
    private static final int SHOW_TAP_TO_FOCUS_TOAST = 5;
    private static final int CAMERA_SWITCH_BEGIN = 6;
    private static final int CHECK_DISPLAY_ROTATION = 7;
    private static final int INIT_SURFACE_SIZE = 8;
    private static final int OPEN_CAMERA_FAIL = 9;
    private static final int CAMERA_DISABLED = 10;
    private static final int UPDATE_CONTROLS = 11;

    // Flags for applyParameters.
    private static final int UPDATE_PARAM_INITIALIZE = 1;
    private static final int UPDATE_PARAM_ZOOM = 2;
    private static final int UPDATE_PARAM_PREFERENCE = 4;
    /**
     * The flags are bits that scheduleParamsUpdate ORs into pendingUpdateFlags; -1 has every bit
     * set, so applyParameters runs the preview, zoom and preference stages together.
     */
    private static final int UPDATE_PARAM_ALL = -1;

    // Camera states.
    private static final int PREVIEW_STOPPED = 0;
    /**
     * setCameraState ties these states to gestures: IDLE turns gestures on, PREVIEW_STOPPED,
     * SNAPSHOT_IN_PROGRESS and SWITCHING_CAMERA turn them off, and FOCUSING leaves them as they
     * were.
     */
    private static final int IDLE = 1;
    private static final int FOCUSING = 2;
    private static final int SNAPSHOT_IN_PROGRESS = 3;
    private static final int SWITCHING_CAMERA = 4;

    /**
     * Fifty million bytes; onShutterButtonClick refuses to shoot when the remaining storage is at
     * or below this, while hasEnoughStorage needs strictly more.
     */
    private static final long LOW_STORAGE_THRESHOLD_BYTES = 50000000L;

    /**
     * -1 means no camera switch is pending; onCameraPickerClicked accepts a request only while it
     * is -1, and switchCamera and onPauseAfterSuper set it back.
     */
    protected int cameraId = -1;

    /**
     * Created only when ApiCompat.AUTOFOCUS_MOVE is true; setAutoFocusMoveCallback, which casts it
     * back, is called only under that same flag.
     */
    private final Object autoFocusMoveListener =
            ApiCompat.AUTOFOCUS_MOVE
                    ? new AutoFocusMoveListener()
                    : null;
    private CameraActivity activity;
    private CameraPreferences settings;
    private SharedPreferences sharedPreferences;
    /**
     * Non-null only between a successful openCamera or switchCamera and closeCamera; most entry
     * points return early while it is null.
     */
    private CameraAgent.CameraProxy cameraDevice;
    /**
     * Written only through setCameraState, so the gesture state in the UI follows every change.
     */
    private int cameraState = PREVIEW_STOPPED;
    private CameraUiController photoUi;
    private LocationProvider locationRecorder;
    private ContentResolver contentResolver;
    /**
     * Reset to 0 by runResumeTasks and switchCamera; applyZoom writes it into the parameters only
     * when the device supports zoom.
     */
    private int zoomValue;
    private FocusManager focusManager;
    private List<FilterGroup> filterGroups;
    /**
     * Set once by initSession; key handling, tap-to-focus and the media save listener wait for it.
     */
    private boolean initialized;
    private PreferenceGroup preferenceGroup;
    private int displayRotation;
    private boolean quickCapture;
    /**
     * Recreated by initSession and onSessionResume, so entries from before a pause are dropped.
     */
    private PendingSaveQueue pendingSaveQueue;
    private SoundPlayer focusSound;
    /**
     * Set once a shutter click passes its checks and cleared by the JPEG callback; while set,
     * AutoFocusListener does not play the focus sound.
     */
    private boolean shutterPressed = false;
    private Uri outputUri;
    private boolean imageCaptureIntent;
    /**
     * The working copy that is edited and pushed with setParameters; it is replaced by
     * getParameters after pushes that can change other values.
     */
    private Camera.Parameters cameraParams;
    private boolean openCameraFailed;
    private boolean cameraDisabled;
    private boolean frontFacing;
    private String cropValue;
    /**
     * Capture timing figures in milliseconds, filled in by the shutter and picture callbacks and
     * written to the log.
     */
    public long shutterLag;
    public long shutterToPictureDisplayedTime;
    public long pictureDisplayedToJpegCallbackTime;
    public long jpegCallbackFinishTime;
    public long captureStartTime;
    private long shutterStartTime;
    private long shutterCallbackTime;
    private long postViewCallbackTime;
    private long rawCallbackTime;
    private long jpegCallbackTime;
    private long cameraOpenTime;
    private boolean capturePending = false;
    /**
     * Set by openCamera after the first full parameter pass; startPreview refuses to run before
     * that.
     */
    private boolean previewParamsReady = false;
    /**
     * The picture kept for an image-capture intent; null means there is nothing to review, which
     * toggleCameraMode uses to decide between retaking and leaving.
     */
    private byte[] jpegData;
    private boolean paused;
    /**
     * The id of the camera in use, passed to the open, JPEG-rotation, quality and orientation
     * helpers.
     */
    private int cameraIndex;
    /**
     * Flags collected while the camera is not ready for parameter changes; cleared once they are
     * applied or when no device is open.
     */
    private int pendingUpdateFlags;
    private final PostViewCallback postViewCallback = new PostViewCallback();
    private final RawPictureCallback rawCallback = new RawPictureCallback();
    private final AutoFocusListener autoFocusListener = new AutoFocusListener();
    private final FaceListener faceListener = new FaceListener();
    private final Handler handler = new MessageHandler();
    /**
     * A snapshot read by readCameraParameters and used for the capability flags, FocusManager and
     * PreferenceInflater, kept apart from cameraParams.
     */
    private Camera.Parameters parameters;
    private boolean focusAreaSupported;
    private boolean meteringAreaSupported;
    private boolean autoExposureLockSupported;
    private boolean autoWhiteBalanceLockSupported;
    private boolean continuousFocusSupported;
    /**
     * Set when the shutter is pressed during focusing or a snapshot; startPreview then keeps the
     * focus state and posts shutterRunnable to fire the click again.
     */
    private boolean focusShutterPending = false;
    /**
     * Runs for each image saved through the media save service: a non-null uri becomes the
     * activity's result, and the thumbnail is refreshed either way.
     */
    private MediaSaveService.OnMediaSavedListener mediaSaveListener = new MediaSaveService.OnMediaSavedListener() {
        @Override
        public void onMediaSaved(Uri uri) {
            if (uri != null) {
                activity.setResultUri(uri);
            }
            refreshThumbnail();
        }
    };
    /**
     * Both orientations hold the same value from updateDisplayOrientation; the preview one goes to
     * the face view and FocusManager, the picture one to the device's display orientation.
     */
    private int previewOrientation;
    private int pictureOrientation;
    /**
     * Set by capture and also written into the parameters as the JPEG rotation; handleJpegData
     * uses it to decide whether width and height swap.
     */
    private int jpegRotation;
    private Runnable shutterRunnable = new Runnable() {
        @Override
        public void run() {
            onShutterButtonClick();
        }
    };
    private String sceneMode;
    /**
     * Stays -1 until the first known orientation event, and is then updated through
     * CameraSettings.updateOrientation.
     */
    private int deviceOrientation = -1;
    /**
     * Created in init; it must exist before any parameter pass, because updateCameraParameters
     * passes it the picture size.
     */
    private EffectJpegProcessor filterProcessor;
    /**
     * The effect applied to new pictures; null sends JPEGs straight to handleJpegData.
     */
    private CEffect filter;
    /** The listener of the effect being loaded: the factory holds it only weakly. */
    private EffectListener effectListener;
    /**
     * Set to true when the processor returns a result; while true, replacing or clearing the
     * filter skips destroy(). Each newly stored or cleared filter sets it back to false.
     */
    private boolean effectFinished = false;
    /**
     * Stored by setFilterPreviewEnabled, which then asks the UI to redraw its filter preview.
     */
    private boolean filterSetEnabled;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setAutoFocusMoveCallback() {
        if (cameraParams == null ||
                !cameraParams.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            cameraDevice.setAutoFocusMoveCallback(null, null);
            return;
        }
        cameraDevice.setAutoFocusMoveCallback(handler, (CameraAgent.AutoFocusMoveCallback) autoFocusMoveListener);
    }

    /**
     * Sets the preview-only values for the first parameter pass: the frame-rate range, recording
     * hint off, and video stabilization off where the device reports support.
     */
    private void applyPreviewParams() {
        if (cameraParams == null) {
            return;
        }
        int[] fpsRange = CameraSettings.getSupportedPreviewFpsRange(cameraParams);
        if (fpsRange != null && fpsRange.length > 0) {
            // Elements 0 and 1 of the returned range are used as the minimum and maximum preview
            // frame rates.
            cameraParams.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        cameraParams.set("recording-hint", "false");
        String videoStabilization = cameraParams.get("video-stabilization-supported");
        if ("true".equals(videoStabilization)) {
            cameraParams.set("video-stabilization", "false");
        }
    }

    /**
     * Builds the full preference-driven state in one pass: locks and areas, picture and preview
     * size, scene mode, JPEG quality, exposure, and in auto scene mode flash, white balance and
     * focus. It returns true only when the HDR+ preference is on and the feature is supported;
     * applyParameters then posts UPDATE_CONTROLS.
     */
    private boolean updateCameraParameters() {
        if (cameraDevice == null || cameraParams == null) {
            return false;
        }
        // The exposure and white-balance locks and the focus and metering areas come from
        // FocusManager, so they reflect its current lock and tap position.
        applyAutoExposureLock();
        applyAutoWhiteBalanceLock();
        applyFocusAreas();
        applyMeteringAreas();

        // Picture Size
        String pictureSize = settings.getString(isFrontCamera() ? "pref_camera_picture_size_front"
                : "pref_camera_picture_size_back", null);
        boolean hdrPlusEnabled = true;
        // With no stored size a default is chosen by facing; the camera counts as back-facing when
        // the index is outside the known camera infos.
        if (pictureSize == null) {
            boolean isBackCamera = true;
            if (CameraHolder.getInstance().getCameraInfos().length > cameraIndex) {
                isBackCamera = CameraHolder.getInstance().getCameraInfos()[cameraIndex].facing == Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            PreferenceInflater.setDefaultPictureSize(activity,
                    cameraParams, isBackCamera);
        } else {
            PreferenceInflater.setPictureSizeFromPref(pictureSize,
                    cameraParams.getSupportedPictureSizes(), cameraParams);
        }
        Camera.Size size = cameraParams.getPictureSize();
        // The effect processor is told the capture size, so effects are prepared for the same
        // dimensions the JPEG will have.
        filterProcessor.setSize(size.width, size.height);
        // Set a preview size that has the aspect ratio of the picture.
        List<Camera.Size> sizes = cameraParams.getSupportedPreviewSizes();
        // The preview size follows the picture's aspect ratio; a 4000x3000 picture asks for the
        // closest preview size to 1.333.
        Camera.Size optimalSize = CameraSettings.getOptimalPreviewSize(activity, sizes,
                (double) size.width / size.height);
        Camera.Size original = cameraParams.getPreviewSize();
        // The preview is only touched when the best size differs from the current one; a null best
        // size falls back to the current size.
        if ((original != null && !original.equals(optimalSize)) ||
                (original == null && optimalSize != null)) {
            if (optimalSize == null) {
                optimalSize = original;
            }
            cameraParams.setPreviewSize(optimalSize.width, optimalSize.height);

            // On the handler's thread the preview restarts, and startPreview runs this method
            // again through applyParameters. That nested pass finds the size already matching and
            // does not restart again. On another thread the parameters are only pushed.
            if (handler.getLooper() == Looper.myLooper()) {
                restartPreviewIfReady();
            } else {
                cameraDevice.setParameters(cameraParams);
            }

            // Reload the parameters since the preview size is changed.
            cameraParams = cameraDevice.getParameters();
        }

        // getParameters can return null, and every later step needs a parameter object, so the
        // method stops and reports HDR+ as off.
        if (cameraParams == null) {
            return false;
        }

        if (optimalSize != null && optimalSize.width != 0 && optimalSize.height != 0) {
            photoUi.onPreviewSizeChanged(optimalSize.width, optimalSize.height);
            Log.v(TAG, "Preview size is " + optimalSize.width + "x" + optimalSize.height);
        }

        // The localized string that counts as on for both HDR preferences.
        final String onValue = activity.getString(2131821974);
        final String hdrPref = settings.getString("pref_camera_hdr_key", activity.getString(R.string.pref_camera_hdr_default));
        final String hdrPlusPref = settings.getString("pref_camera_hdr_plus_key", activity.getString(R.string.pref_camera_hdr_plus_default));
        boolean hdrOn = onValue.equals(hdrPref);
        // The scene mode is only refreshed when HDR+ is not in use.
        if (!onValue.equals(hdrPlusPref) || !FeatureSupport.isHdrPlusSupported()) {
            // With HDR on and HDR+ not in use, the scene mode becomes "hdr", which capture and the
            // shutter and JPEG callbacks test for.
            if (hdrOn) {
                sceneMode = "hdr";
            } else {
                sceneMode = settings.getString("pref_camera_scenemode_key",
                        activity.getString(R.string.pref_camera_scenemode_default));
            }
            hdrPlusEnabled = false;
        }
        // A supported scene mode is pushed at once and the parameters reread, since a scene mode
        // can change other camera values; otherwise the device's own mode is kept, or auto when it
        // reports none.
        List<String> supportedSceneModes = cameraParams.getSupportedSceneModes();
        if (CameraSettings.isSupported(sceneMode, supportedSceneModes)) {
            String currentSceneMode = cameraParams.getSceneMode();
            if (currentSceneMode == null || !currentSceneMode.equals(sceneMode)) {
                cameraParams.setSceneMode(sceneMode);
                cameraDevice.setParameters(cameraParams);
                cameraParams = cameraDevice.getParameters();
            }
        } else {
            sceneMode = cameraParams.getSceneMode();
            if (sceneMode == null) {
                sceneMode = Camera.Parameters.SCENE_MODE_AUTO;
            }
        }

        if (cameraParams == null) {
            return false;
        }

        // Set JPEG quality.
        int jpegQuality = CameraProfile.getJpegEncodingQualityParameter(cameraIndex,
                CameraProfile.QUALITY_HIGH);
        cameraParams.setJpegQuality(jpegQuality);

        // Set exposure compensation
        int value = PreferenceInflater.getExposureCompensation(settings);
        int max = cameraParams.getMaxExposureCompensation();
        int min = cameraParams.getMinExposureCompensation();
        if (value >= min && value <= max) {
            cameraParams.setExposureCompensation(value);
        } else {
            Log.w(TAG, "invalid exposure range: " + value);
        }

        // Flash, white balance and focus come from the preferences only in auto scene mode. In any
        // other mode the device's focus mode is handed to FocusManager and updateFlashWbFocusUi
        // shows the device's own values.
        if (Camera.Parameters.SCENE_MODE_AUTO.equals(sceneMode)) {
            // Set flash mode.
            String flashMode = settings.getString(
                    "pref_camera_flashmode_key",
                    activity.getString(R.string.pref_camera_flashmode_default));
            List<String> supportedFlash = cameraParams.getSupportedFlashModes();
            if (CameraSettings.isSupported(flashMode, supportedFlash)) {
                cameraParams.setFlashMode(flashMode);
            } else {
                flashMode = cameraParams.getFlashMode();
                if (flashMode == null) {
                    flashMode = activity.getString(
                            R.string.pref_camera_flashmode_no_flash);
                }
            }

            // Set white balance parameter.
            String whiteBalance = settings.getString(
                    "pref_camera_whitebalance_key",
                    activity.getString(R.string.pref_camera_whitebalance_default));
            if (CameraSettings.isSupported(whiteBalance,
                    cameraParams.getSupportedWhiteBalance())) {
                cameraParams.setWhiteBalance(whiteBalance);
            } else {
                whiteBalance = cameraParams.getWhiteBalance();
            }

            // Set focus mode.
            focusManager.setFocusMode(null);
            cameraParams.setFocusMode(focusManager.getFocusMode());
        } else {
            focusManager.setFocusMode(cameraParams.getFocusMode());
        }
        // The move callback is only installed when continuous-picture focus exists and the
        // platform flag allows the callback.
        if (continuousFocusSupported && ApiCompat.AUTOFOCUS_MOVE) {
            setAutoFocusMoveCallback();
        }

        return hdrPlusEnabled;
    }

    /**
     * Copies zoomValue into the parameters; the caller pushes them to the device.
     */
    private void applyZoom() {
        if (cameraParams == null || !cameraParams.isZoomSupported()) {
            return;
        }
        cameraParams.setZoom(zoomValue);
    }

    /**
     * Outside auto scene mode the buttons show the values the device actually uses; in auto mode
     * null is passed for all three.
     */
    private void updateFlashWbFocusUi() {
        if (cameraParams != null && !Camera.Parameters.SCENE_MODE_AUTO.equals(sceneMode)) {
            applyCaptureModes(cameraParams.getFlashMode(), cameraParams.getWhiteBalance(), cameraParams.getFocusMode());
        } else {
            applyCaptureModes(null, null, null);
        }
    }

    /**
     * Covers the preview while a picture is being taken, except for an image-capture intent, which
     * shows its own review.
     */
    private void beforeHdrCapture() {
        if (!imageCaptureIntent) {
            photoUi.showPreviewCover();
        }
    }

    /**
     * True only when isCameraBusy holds and free storage is above the threshold;
     * onShutterButtonFocus uses it to gate focusing on press.
     */
    private boolean hasEnoughStorage() {
        return isCameraBusy() && activity.getStorageThreshold() > LOW_STORAGE_THRESHOLD_BYTES;
    }

    /**
     * Polls the display rotation every 100 ms for 5000 ms after openCamera, so a rotation that
     * settles late still updates the preview; that is about 50 checks.
     */
    private void checkOrientationChange() {
        if (CameraSettings.getDisplayRotation(activity) != displayRotation) {
            updateDisplayOrientation();
        }

        // Keep checking for a while after the camera has been opened.
        if (SystemClock.uptimeMillis() - cameraOpenTime < 5000L) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkOrientationChange();
                }
            }, 100L);
        }
    }

    /**
     * Releases through CameraHolder, using the secure release for a secure camera after the first
     * run. It also resets the state and tells FocusManager, which openCamera creates before any
     * device can be closed.
     */
    private void closeCamera() {
        Log.v(TAG, "Close camera device.");
        if (cameraDevice != null) {
            if (activity.isSecureCamera() && !CameraActivity.isFirstRun()) {
                CameraHolder.getInstance().releaseSecure();
            } else {
                CameraHolder.getInstance().release();
            }
            capturePending = false;
            cameraDevice = null;
            setCameraState(PREVIEW_STOPPED);
            focusManager.onCameraClosed();
        }
    }

    /**
     * An id passed in the launching intent wins over the stored preference; -1 from CameraSettings
     * means the intent gave none.
     */
    private int getCameraIdFromSettings(CameraPreferences pref) {
        int defaultCameraId = CameraSettings.getCameraIdExtra(activity);
        if (defaultCameraId != -1) {
            return defaultCameraId;
        }
        return PreferenceInflater.getDefaultCameraId(pref);
    }

    /**
     * Swaps the current effect. Built-in ids 0 and 1 clear it at once; any other id loads it
     * asynchronously, and only the most recent request's result is kept.
     */
    private void applyEffect(boolean builtIn, int effectId) {
        // Built-in effects 0 and 1 mean that no effect is applied.
        if (builtIn && (effectId == 0 || effectId == 1)) {
            if (!effectFinished && filter != null) {
                filter.destroy();
            }
            filter = null;
            effectFinished = false;
            effectListener = null;
            return;
        }
        CEffectFactory factory = CEffectFactory.getInstance();
        // A new listener per request; its identity in effectListener marks which request is still
        // wanted.
        EffectListener listener = new EffectListener() {
            @Override
            public void onResult(final CEffect effect) {
                final EffectListener self = this;
                // The result is handled on the main-looper handler, so filter, effectFinished and
                // effectListener are only changed there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result for a selection that has since been replaced is dropped.
                        if (effectListener != self) {
                            if (effect != null) {
                                effect.destroy();
                            }
                            return;
                        }
                        // A new effect starts at the stored intensity, default 1.0, so it matches
                        // the slider.
                        if (effect != null && effect.hasIntensity()) {
                            effect.setIntensity(sharedPreferences.getFloat("pref_camera_effect_item_value", 1.0F));
                        }
                        // The old effect is destroyed unless it is the same object or has been
                        // marked finished by the processor.
                        if (!effectFinished && filter != null && filter != effect) {
                            filter.destroy();
                        }
                        filter = effect;
                        effectFinished = false;
                    }
                });
            }

            @Override
            public void onDone() {
            }
        };
        effectListener = listener;
        if (builtIn) {
            factory.loadFromAssets(effectId, activity.getAssets(), listener);
        } else {
            factory.loadFromResources(effectId, activity.getResources(), listener);
        }
    }

    @Override
    public void init(final CameraActivity activity, View parent) {
        this.activity = activity;
        this.photoUi = new CameraUiController(activity, this, parent);
        settings = new CameraPreferences(this.activity);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        PreferenceInflater.setUpFromPrefs(settings.getSharedPreferences());
        cameraIndex = getCameraIdFromSettings(settings);
        contentResolver = this.activity.getContentResolver();
        imageCaptureIntent = isImageCaptureIntent();
        // Points the camera preferences at the chosen camera before orientation defaults are read
        // for it.
        settings.setCameraId(this.activity, cameraIndex);
        PreferenceInflater.initOrientation(settings.getPreferencesForCamera());
        updateFlashWbFocusUiCleanup();
        initCaptureIntent();
        quickCapture = this.activity.getIntent()
                .getBooleanExtra("android.intent.extra.quickCapture", false);
        this.locationRecorder = new LocationProvider(this.activity, null);
        checkFirstLaunch();
        // Results of effect processing come back through this callback and are reposted to the
        // main-looper handler.
        filterProcessor = new EffectJpegProcessor(this.activity.getAssets(), new EffectJpegProcessor.ResultCallback() {
            @Override
            public void onProcessed(final byte[] jpegData, String name, long dateTaken, final int imageWidth,
                                    final int imageHeight, final Location location, final int jpegRotation,
                                    final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Marked finished even when the processing returned no data, so the filter
                        // is not destroyed when it is later replaced.
                        effectFinished = true;
                        if (jpegData == null) {
                            return;
                        }
                        Metadata metadata = (Metadata) data;
                        // Before saving, the metadata orientation is set to 0 and the width and
                        // height overwritten with those the processor reported.
                        metadata.put(Metadata.ORIENTATION, 0);
                        metadata.put(Metadata.WIDTH, imageWidth);
                        metadata.put(Metadata.HEIGHT, imageHeight);
                        handleJpegData(jpegData, metadata, jpegRotation, location);
                        photoUi.hideMenuIfShowing();
                    }
                });
            }
        });
    }

    @Override
    public boolean isImageCaptureIntent() {
        String action = activity.getIntent().getAction();
        // Both the normal and the secure image-capture actions count, which switches saving to the
        // return-to-caller path.
        return (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)
                || MediaStore.ACTION_IMAGE_CAPTURE_SECURE.equals(action));
    }

    @Override
    public void onUserInteraction() {
        // Any interaction restarts the keep-screen-on timeout unless the activity is finishing.
        if (!activity.isFinishing()) {
            keepScreenOn();
        }
    }

    @Override
    public void onBackFromSettings() {
        if (paused) {
            return;
        }
        photoUi.closeOverlays();
        restartPreviewIfReady();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        deviceOrientation = CameraSettings.updateOrientation(orientation, deviceOrientation);
        if (handler.hasMessages(SHOW_TAP_TO_FOCUS_TOAST)) {
            // The user is not ready yet, show the hint right away.
            handler.removeMessages(SHOW_TAP_TO_FOCUS_TOAST);
            showFirstUseHint();
        }
    }

    @Override
    public void onCaptureCancelled() {
        activity.finishWithIntent(Activity.RESULT_CANCELED, new Intent());
        activity.finish();
    }

    @Override
    public boolean onBackPressed() {
        return photoUi.onBackPressed();
    }

    @Override
    public void onMediaSaveServiceConnected(MediaSaveService s) {
        if (initialized) {
            s.setListener(this);
        }
    }

    @Override
    public boolean isCameraBusy() {
        return cameraState == IDLE
                || cameraState == PREVIEW_STOPPED
                || (focusManager != null && focusManager.isFocusActive() && cameraState != SWITCHING_CAMERA);
    }

    @Override
    public boolean capture() {
        if (cameraDevice == null || cameraParams == null || cameraState == SNAPSHOT_IN_PROGRESS ||
                cameraState == SWITCHING_CAMERA || cameraState == PREVIEW_STOPPED || activity.getMediaSaveService() == null ||
                activity.getMediaSaveService().isQueueFull()) {
            return false;
        }
        captureStartTime = System.currentTimeMillis();
        postViewCallbackTime = 0L;
        jpegData = null;
        final boolean isHdr = "hdr".equals(sceneMode);
        if (isHdr) {
            beforeHdrCapture();
        }
        int orientation;
        // While a resume is pending the orientation comes from the display: a displayRotation of
        // 90 gives (360 - 90) % 360 = 270.
        if (activity.isResumePending()) {
            orientation = (360 - displayRotation) % 360;
        } else {
            orientation = deviceOrientation;
        }
        jpegRotation = CameraSettings.getJpegRotation(cameraIndex, orientation);
        Log.e(TAG, "capture:===" + jpegRotation);
        cameraParams.setRotation(jpegRotation);
        cameraParams.set("flip-mode-values", "flip-off");
        Location loc = locationRecorder.getLocation();
        CameraSettings.setLocation(cameraParams, loc);
        // Focus is unlocked first, so the exposure and white-balance locks applied next are
        // released for the shot.
        focusManager.setFocusLocked(false);
        applyAutoExposureLock();
        applyAutoWhiteBalanceLock();
        cameraDevice.setParameters(cameraParams);
        // The shutter sound follows the preference, which defaults to on.
        if (sharedPreferences.getBoolean("pref_camera_pic_sound_key", true)) {
            cameraDevice.enableShutterSound(true);
        } else {
            cameraDevice.enableShutterSound(false);
        }

        // The shutter stays disabled until JpegPictureCallback enables it again.
        photoUi.setShutterEnabled(false);
        cameraDevice.takePicture(handler,
                new ShutterCallback(!isHdr),
                rawCallback, postViewCallback,
                new JpegPictureCallback(loc));
        // The save name and date are queued now from captureStartTime; handleJpegData takes them
        // in the same first-in-first-out order.
        pendingSaveQueue.addEntry(captureStartTime);
        capturePending = false;
        setCameraState(SNAPSHOT_IN_PROGRESS);

        return true;
    }

    @Override
    public void onCameraPickerClicked(int cameraId) {
        if (!paused && this.cameraId == -1) {
            this.cameraId = cameraId;
            Log.v(TAG, "Start to switch camera. cameraId=" + cameraId);
            switchCamera();
        }
    }

    @Override
    public List<FilterGroup> getFilterGroups() {
        if (filterGroups == null) {
            filterGroups = FilterProvider.getFilterGroups(null);
        }
        return filterGroups;
    }

    @Override
    public void onFocusLockChanged(boolean lock) {
        handleFocusLock(lock);
    }

    @Override
    public void onFocusRectChanged(Rect rect) {
        if (focusManager != null) {
            focusManager.setFocusRect(rect);
        }
    }

    @Override
    public void onShutterButtonClick() {
        if (!PermissionUtils.hasPermissions(activity, Permissions.getCapturePermissions())) {
            PermissionUtils.requestPermissions(activity, activity.getMediaHelper(), this::openCamera,
                    Permissions.getCapturePermissions(), false);
            return;
        }
        if (cameraDevice == null || paused || photoUi.hideAllOverlays()
                || cameraState == SWITCHING_CAMERA || cameraState == PREVIEW_STOPPED
                || focusManager == null) {
            return;
        }
        // Set before the storage check, so a refused shot still leaves it set until the next JPEG
        // callback.
        shutterPressed = true;
        // Do not take the picture if there is not enough storage.
        if (activity.getStorageThreshold() <= LOW_STORAGE_THRESHOLD_BYTES) {
            Log.i(TAG, "Not enough space or storage not ready. remaining=" + activity.getStorageThreshold());
            return;
        }
        Log.e(TAG, "onShutterButtonClick: mCameraState=" + cameraState);

        if ("hdr".equals(sceneMode)) {
            photoUi.showHdrHint();
        }

        // Take the picture once focusing or the previous snapshot is done.
        if ((focusManager.isFocusing() || cameraState == SNAPSHOT_IN_PROGRESS) && !imageCaptureIntent) {
            focusShutterPending = true;
            return;
        }

        String timer = settings.getString("pref_camera_timer_key",
                activity.getString(R.string.pref_camera_timer_default));
        boolean playSound = sharedPreferences.getBoolean(
                "pref_camera_timer_sound_key",
                false);
        // The timer preference holds whole seconds as a string; "3" starts a three-second
        // countdown that ends in onCountDownFinished.
        int timerDuration = Integer.parseInt(timer);
        if (photoUi.isCountingDown()) {
            photoUi.cancelCountDown();
        }

        if (timerDuration > 0) {
            photoUi.startCountDown(timerDuration, playSound);
        } else {
            focusShutterPending = false;
            // Camera 1 on one specific device product captures without a focus pass; everything
            // else goes through focusAndCapture.
            if ((1 == cameraIndex) && (Build.PRODUCT.equals("meizu_MX6"))) {
                capture();
            } else {
                focusManager.focusAndCapture();
            }
        }
    }

    public void checkFirstLaunch() {
        // Shows the first-launch guide once; the flag is written false before the guide appears.
        if (sharedPreferences.getBoolean("is_first", true)) {
            sharedPreferences.edit().putBoolean("is_first", false).apply();
            photoUi.showFirstLaunchGuide();
        }
    }

    @Override
    public void onCountDownRunning(boolean running) {
        photoUi.setShutterEnabled(!running);
    }

    @Override
    public void onShutterButtonFocus(boolean pressed) {
        if (cameraDevice == null || paused || photoUi.hideAllOverlays() ||
                cameraState == SNAPSHOT_IN_PROGRESS ||
                cameraState == PREVIEW_STOPPED || focusManager == null) {
            Log.v(TAG, "onShutterButtonFocus error case mCameraState = " + cameraState +
                    "mCameraDevice = " + cameraDevice + "mPaused =" + paused);
            return;
        }
        if (pressed && !hasEnoughStorage()) {
            return;
        }
        if (pressed) {
            focusManager.startFocus();
        } else {
            if (!photoUi.isCountingDown()) {
                focusManager.cancelFocus();
            }
        }
    }

    @Override
    public void onPreviewUiReady() {
        if (paused || cameraDevice == null || focusManager == null) {
            return;
        }
        handler.obtainMessage(SETUP_PREVIEW).sendToTarget();
    }

    @Override
    public void onPreviewUiDestroyed() {
        if (cameraDevice == null) {
            return;
        }
        // The texture is detached before the preview stops, so the device no longer draws into a
        // surface that is going away.
        cameraDevice.setPreviewTexture(null);
        stopPreview();
    }

    @Override
    public void onSettingsChanged() {
        if (paused) {
            return;
        }
        photoUi.onParametersUpdated(cameraParams);
        // Reset location state
        boolean recordLocation = RecordLocationPreference.isRecordingLocation(settings, contentResolver);
        locationRecorder.setEnabled(recordLocation);
        scheduleParamsUpdate(UPDATE_PARAM_PREFERENCE);
        photoUi.updateCameraParams(cameraParams, preferenceGroup, settings);
        photoUi.updateReferenceLine();
    }

    @Override
    public void onEffectValueChanged(float value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("pref_camera_effect_item_value", value);
        editor.apply();
        if (photoUi != null) {
            photoUi.setEffectIntensity(value);
        }
        if (filter != null && filter.hasIntensity()) {
            filter.setIntensity(value);
        }
    }

    @Override
    public void onCountDownFinished() {
        focusShutterPending = false;
        focusManager.focusAndCapture();
        focusManager.cancelFocus();
    }

    @Override
    public int getCameraState() {
        return cameraState;
    }

    protected void saveCameraId(int cameraId) {
        // The camera id is stored as its decimal string, e.g. 1 becomes "1".
        ListPreference pref = preferenceGroup.findPreference("pref_camera_id_key");
        pref.setValue("" + cameraId);
    }

    @Override
    public boolean openCamera() {
        if (cameraDevice != null) {
            return true;
        }
        Log.v(TAG, "Open camera device.");
        cameraDevice = CameraSettings.openCamera(activity, cameraIndex, handler, activity.getCaptureCallback());
        if (cameraDevice == null) {
            Log.e(TAG, "Failed to open camera:" + cameraIndex);
            return false;
        }
        cameraParams = cameraDevice.getParameters();

        readCameraParameters();

        if (focusManager == null) initFocusManager();

        applyParameters(UPDATE_PARAM_ALL);

        // Sizing the UI is posted, so it runs after this call with the root view's current
        // dimensions.
        handler.sendEmptyMessage(INIT_SURFACE_SIZE);
        previewParamsReady = true;

        restartPreviewIfReady();
        cameraOpenTime = SystemClock.uptimeMillis();
        checkOrientationChange();
        this.activity.setControlsHidden(false);
        return true;
    }

    @Override
    public void setFocusParameters() {
        applyParameters(UPDATE_PARAM_PREFERENCE);
    }

    @Override
    public void onListPreferenceChanged(ListPreference preference) {
        String switchbackKey = null;
        if ("pref_camera_pictureratio_back".equals(preference.getKey())) {
            switchbackKey = "pref_camera_picture_size_back";
        } else if ("pref_camera_pictureratio_front".equals(preference.getKey())) {
            switchbackKey = "pref_camera_picture_size_front";
        }
        ListPreference switchbackPreference = null;

        if (switchbackKey != null) {
            switchbackPreference = preferenceGroup.findPreference(switchbackKey);
        }
        String value = preference.getValue();
        if (switchbackPreference != null && value != null && !value.equals(switchbackPreference.getValue())) {
            switchbackPreference.setValue(value);
        }
    }

    @Override
    public void autoFocus() {
        shutterStartTime = System.currentTimeMillis();
        cameraDevice.autoFocus(handler, autoFocusListener);
        setCameraState(FOCUSING);
    }

    @Override
    public void onSingleTapUp(View v, int x, int y) {
        if (paused || cameraDevice == null || !initialized ||
                cameraState == PREVIEW_STOPPED ||
                cameraState == SNAPSHOT_IN_PROGRESS ||
                cameraState == SWITCHING_CAMERA ||
                photoUi.isCountingDown()) {
            return;
        }
        if (!focusAreaSupported && !meteringAreaSupported) {
            return;
        }
        focusManager.focusAt(x, y);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        Log.v(TAG, "onConfigurationChanged");
        updateDisplayOrientation();
    }

    @Override
    public void onDestroy() {
        if (filterProcessor != null) {
            filterProcessor.stop();
        }
        if (filter != null && !effectFinished) {
            filter.destroy();
        }
        filter = null;
        effectFinished = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
                if (initialized && event.getRepeatCount() == 0
                        && sharedPreferences.getBoolean("pref_hard_key_shutter", true)) {
                    onShutterButtonClick();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (initialized && event.getRepeatCount() == 0) {
                    onShutterButtonFocus(true);
                    photoUi.pressShutter();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (!sharedPreferences.getBoolean("pref_hard_key_shutter", true)) {
                    return false;
                }
                /* falls through */
            case KeyEvent.KEYCODE_FOCUS:
                if (initialized) {
                    if (event.getRepeatCount() == 0) {
                        onShutterButtonFocus(true);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
                if (initialized) {
                    onShutterButtonFocus(false);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (initialized && sharedPreferences.getBoolean("pref_hard_key_shutter", true)) {
                    onShutterButtonClick();
                    return true;
                }
        }
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        photoUi.onSharedPreferenceChanged(prefs, key);

        if ("pref_camera_picture_size_back".equals(key)) {
            if (preferenceGroup != null) {
                ListPreference bs = preferenceGroup.findPreference("pref_camera_picture_size_back");
                ListPreference br = preferenceGroup.findPreference("pref_camera_pictureratio_back");
                if (br != null && br.getValue() != null) {
                    AspectRatio picRatio = AspectRatio.of(bs.getValue());
                    // If the ratio does not match the picture size, pick the matching ratio.
                    if (picRatio != AspectRatio.of(br.getValue())) {
                        CharSequence[] entries = br.getEntryValues();
                        for (CharSequence entry : entries) {
                            if (picRatio == AspectRatio.of(entry.toString())) {
                                br.setValue(entry.toString());
                                break;
                            }
                        }
                    }
                }
            }
            if (!isFrontCamera()) {
                handler.obtainMessage(SETUP_PREVIEW).sendToTarget();
            }
        } else if ("pref_camera_picture_size_front".equals(key)) {
            if (preferenceGroup != null) {
                ListPreference fs = preferenceGroup.findPreference("pref_camera_picture_size_front");
                ListPreference fr = preferenceGroup.findPreference("pref_camera_pictureratio_front");
                if (fr != null && fr.getValue() != null) {
                    AspectRatio picRatio = AspectRatio.of(fs.getValue());
                    if (picRatio != AspectRatio.of(fr.getValue())) {
                        CharSequence[] entries = fr.getEntryValues();
                        for (CharSequence entry : entries) {
                            if (picRatio == AspectRatio.of(entry.toString())) {
                                fr.setValue(entry.toString());
                                break;
                            }
                        }
                    }
                }
            }
            if (isFrontCamera()) {
                handler.obtainMessage(SETUP_PREVIEW).sendToTarget();
            }
        } else if ("pref_camera_focusvoice_key".equals(key)) {
            boolean vis = prefs.getBoolean(key, false);
            if (vis) {
                if (!paused) {
                    startFocusSound();
                }
            } else {
                releaseFocusSound();
            }
        }
    }

    @Override
    public void cancelAutoFocus() {
        cameraDevice.cancelAutoFocus();
        setCameraState(IDLE);
        applyParameters(UPDATE_PARAM_PREFERENCE);
    }

    public void stopPreview() {
        // The device is told to stop only when a preview is running, but the state and
        // FocusManager are updated in every case, even with no device open.
        if (cameraDevice != null && cameraState != PREVIEW_STOPPED) {
            Log.v(TAG, "stopPreview");
            cameraDevice.stopPreview();
            capturePending = false;
        }
        setCameraState(PREVIEW_STOPPED);
        if (focusManager != null) {
            focusManager.onPreviewStopped();
        }
    }

    @Override
    public void onDisplayChanged() {
        if (displayRotation != CameraSettings.getDisplayRotation(activity)) {
            updateDisplayOrientation();
        }
    }

    @Override
    public int onZoomChanged(int value) {
        if (paused) {
            return value;
        }

        zoomValue = value;

        if (cameraParams == null || cameraDevice == null) {
            return value;
        }

        // Cancel auto focus while focusing.
        if (focusManager != null && focusManager.getFocusState() == 1) {
            focusManager.cancelAutoFocus();
        }
        // Synchronizes on the device object, so the set and read-back are not interleaved with
        // other code holding the same lock.
        synchronized (cameraDevice) {
            cameraParams.setZoom(zoomValue);
            cameraDevice.setParameters(cameraParams);
            Camera.Parameters p = cameraDevice.getParameters();
            if (p != null) {
                return p.getZoom();
            }
            return value;
        }
    }

    public void setFilterPreviewEnabled(boolean enable) {
        filterSetEnabled = enable;
        if (photoUi != null) {
            photoUi.refreshFilterPreview();
        }
    }

    @Override
    public void clearFocus() {
        photoUi.clearFocus();
    }

    @Override
    public boolean isFrontCamera() {
        Camera.CameraInfo[] infos = CameraHolder.getInstance().getCameraInfos();
        if (infos.length > cameraIndex && infos[cameraIndex].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return true;
        }
        return false;
    }

    /**
     * The photo module keeps the classic screen, but a capture intent reviews its picture on the
     * new UI's last frame and buttons (CameraUiController.onPictureTaken): left cancels, right is
     * done.
     */
    @Override
    public boolean isNewUiEnabled() {
        return imageCaptureIntent;
    }

    /** The capture intent's way back: from the review to a new shot, else out of the camera. */
    @Override
    public void toggleCameraMode() {
        // No kept picture means the review is finished, so this leaves the capture; otherwise the
        // picture is dropped and the preview restarts for a retake.
        if (jpegData == null) {
            onCaptureCancelled();
            return;
        }
        jpegData = null;
        photoUi.resetModeUi();
        restartPreviewIfReady();
    }

    @Override
    public void onLeftButtonClick() {
        onCaptureCancelled();
    }

    @Override
    public void onRightButtonClick() {
        onCaptureDone();
    }

    /** Back leaves the camera once the screen has nothing left to close. */
    @Override
    public boolean shouldFinish() {
        return true;
    }

    /** The menu opens over a running focus: the focus is given up first. */
    @Override
    public void prepareMenu() {
        cancelAutoFocus();
    }

    /** Photo mode has no module switch of its own to lock. */
    @Override
    public void setModuleSwitchLocked(boolean locked) {
    }

    @Override
    public void onPermissionsGranted(boolean granted) {
        if (granted) {
            openCamera();
        }
    }

    /** The effect panel lists the filter groups, picks a filter and sets its strength. */
    @Override
    public List<PanelItem> getPanelItems() {
        // Builds a fresh list on each call from the cached groups.
        return new ArrayList<PanelItem>(getFilterGroups());
    }

    @Override
    public void onPanelValueChanged(int groupIndex, int filterIndex) {
        onFilterSelected(groupIndex, filterIndex);
    }

    @Override
    public void onZoomChanged(float ratio) {
        onEffectValueChanged(ratio);
    }

    /** Hands the faces the device reports to the screen's face view. */
    private final class FaceListener implements Camera.FaceDetectionListener {
        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            photoUi.onFaceDetection(faces);
        }
    }

    @Override
    public void onPauseAfterSuper() {
        Log.v(TAG, "On pause.");

        photoUi.onPause();

        if (cameraDevice != null && cameraState != PREVIEW_STOPPED) {
            cameraDevice.cancelAutoFocus();
        }
        stopPreview();

        if (locationRecorder != null)
            locationRecorder.setEnabled(false);

        // If we are in an image capture intent and has taken
        // a picture, we just clear it in onPause.
        jpegData = null;

        // Remove the messages and runnables in the queue.
        handler.removeCallbacksAndMessages(null);

        closeCamera();

        clearKeepScreenOn();
        photoUi.showPreviewCover();
        cameraId = -1;

        if (focusManager != null) {
            focusManager.release();
        }

        MediaSaveService mss = activity.getMediaSaveService();
        if (mss != null) {
            mss.setListener(null);
        }
        photoUi.resetRootView();

        releaseFocusSound();
        if (settings != null) {
            settings.unregisterOnSharedPreferenceChangeListener(this);
        }
        if (sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onResumeAfterSuper() {
        if (sharedPreferences.getBoolean("pref_camera_focusvoice_key", false)) {
            startFocusSound();
        }
        String action = activity.getIntent().getAction();
        if (!MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(action)
                && !MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE.equals(action)) {
            Log.v(TAG, "On resume.");
            runResumeTasks();
        } else {
            // Delay runResumeTasks when launched as a still image camera.
            Log.v(TAG, "On resume, from lock screen.");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runResumeTasks();
                }
            }, 20L);
        }
    }

    @Override
    public void onCaptureDone() {
        if (paused) {
            return;
        }
        byte[] data = jpegData;
        OutputStream outputStream = null;

        if (cropValue != null) {
            // Write the picture to a temporary file and hand it to the crop activity.
            Uri uri;
            try {
                File path = activity.getFileStreamPath("crop-temp");
                // Any earlier temporary file is removed before writing, so the crop activity sees
                // only this picture.
                path.delete();
                FileOutputStream fileStream = activity.openFileOutput("crop-temp", Context.MODE_PRIVATE);
                outputStream = fileStream;
                fileStream.write(data);
                fileStream.close();
                uri = Uri.fromFile(path);
            } catch (Exception e) {
                activity.finishWithResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            } finally {
                CameraSettings.closeSilently(outputStream);
            }
            Bundle myExtras = new Bundle();
            // The crop value "circle" requests a circular crop; the crop activity writes to the
            // caller's uri when one was given and otherwise returns the data.
            if (cropValue.equals("circle")) {
                myExtras.putString("circleCrop", "true");
            }

            if (outputUri != null) {
                myExtras.putParcelable(MediaStore.EXTRA_OUTPUT, outputUri);
            } else {
                myExtras.putBoolean("return-data", true);
            }

            if (activity.isSecureCamera()) {
                myExtras.putBoolean("showWhenLocked", true);
            }

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setData(uri);
            intent.putExtras(myExtras);
            // The crop result arrives under request code 1000.
            activity.startActivityForResult(intent, 1000);
            return;
        }
        if (outputUri != null) {
            // Write the picture to the stream given by the caller.
            try {
                outputStream = contentResolver.openOutputStream(outputUri);
                outputStream.write(data);
                outputStream.close();

                activity.finishWithResult(Activity.RESULT_OK);
                activity.finish();
            } catch (Exception ex) {
                // The intent is left unfinished if the picture cannot be written.
            } finally {
                CameraSettings.closeSilently(outputStream);
            }
        } else {
            // Pass back a scaled down bitmap in the extras.
            int degree = ExifHelper.getOrientation(ExifHelper.readExif(data));
            Bitmap bitmap = CameraSettings.rotateBitmap(CameraSettings.decodeJpeg(data, 51200), degree);
            activity.finishWithIntent(Activity.RESULT_OK, new Intent("inline-data").putExtra("data", bitmap));
            activity.finish();
        }
    }

    @Override
    public void onOverviewModeChanged(boolean inOverviewMode) {
        if (photoUi != null)
            photoUi.setOverviewMode(inOverviewMode);
    }

    @Override
    public void onResumeBeforeSuper() {
        paused = false;
    }

    @Override
    public void onFilterSelected(int groupIndex, int filterIndex) {
        if (paused) {
            return;
        }
        if (groupIndex < 0 || groupIndex >= getFilterGroups().size()) {
            return;
        }
        FilterGroup filterGroup = getFilterGroups().get(groupIndex);
        if (filterGroup == null) {
            return;
        }
        List<Filter> filters = filterGroup.getFilters();
        if (filters == null) {
            return;
        }
        if (filterIndex < 0 || filterIndex >= filters.size()) {
            return;
        }
        Filter filter = filters.get(filterIndex);
        if (!(filter instanceof FilterSet.EffectFilter)) {
            return;
        }
        FilterSet.EffectFilter item = (FilterSet.EffectFilter) filter;

        if (photoUi != null) {
            photoUi.showHint(activity.getResources().getString(filterGroup.getTitleResId()),
                    item.getSubtitle());

            photoUi.applyEffect(item.isBuiltIn(),
                    item.getEffectId(), groupIndex, filterIndex);
        }
        applyEffect(item.isBuiltIn(), item.getEffectId());
    }

    @Override
    public void onPauseBeforeSuper() {
        paused = true;
    }

    public boolean switchToNextCamera() {
        // Advances to the next camera id entry, wrapping around. With two entries and index 1 it
        // picks 0, and an unknown current value (index -1) also picks 0.
        if (preferenceGroup == null) return false;
        ListPreference pref = preferenceGroup.findPreference("pref_camera_id_key");
        if (pref != null) {
            int index = pref.findIndexOfValue(pref.getValue());
            CharSequence[] entryValues = pref.getEntryValues();
            if (entryValues.length <= 0) {
                return false;
            }
            index = (index + 1) % entryValues.length;
            pref.setValueIndex(index);
            onCameraPickerClicked(index);
            return true;
        }
        return false;
    }

    @Override
    public void onLayoutChanged() {
    }

    @Override
    public void onPreviewStarted() {
    }

    private void startFocusSound() {
        // Created lazily, so a second call keeps the existing player.
        if (focusSound == null) {
            focusSound = new SoundPlayer();
            focusSound.initSound(activity,
                    new int[]{R.raw.camera_focus});
        }
    }

    private void readCameraParameters() {
        // Reads the capability flags once per open; continuous-picture support counts as false
        // when the device lists no focus modes.
        if (cameraDevice == null) {
            return;
        }
        parameters = cameraDevice.getParameters();
        if (parameters != null) {
            focusAreaSupported = CameraSettings.isFocusAreaSupported(parameters);
            meteringAreaSupported = CameraSettings.isMeteringAreaSupported(parameters);
            autoExposureLockSupported = CameraSettings.isAutoExposureLockSupported(parameters);
            autoWhiteBalanceLockSupported = CameraSettings.isAutoWhiteBalanceLockSupported(parameters);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                continuousFocusSupported = focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else {
                continuousFocusSupported = false;
            }
        }
    }

    private void initCaptureIntent() {
        // The shutter is always set up; capture intents also read the output uri and crop extras
        // and show the cancel button.
        photoUi.initShutter();
        if (imageCaptureIntent) {
            readCaptureIntentExtras();
            activity.findViewById(R.id.cancel_btn).setVisibility(View.VISIBLE);
        }
    }

    private void readCaptureIntentExtras() {
        Bundle myExtras = activity.getIntent().getExtras();
        if (myExtras != null) {
            outputUri = (Uri) myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
            cropValue = myExtras.getString("crop");
        }
    }

    private void initSession() {
        // Runs once per module, sent as FIRST_TIME_INIT from the first runResumeTasks; later
        // resumes use onSessionResume.
        if (!initialized && !paused) {
            boolean recordLocation = RecordLocationPreference.isRecordingLocation(settings, contentResolver);
            locationRecorder.setEnabled(recordLocation);

            photoUi.initBottomControls();
            MediaSaveService mss = activity.getMediaSaveService();
            if (mss != null) {
                mss.setListener(this);
            }
            pendingSaveQueue = new PendingSaveQueue();
            initialized = true;
            activity.updateStorageSpaceAndHint();
        }
    }

    private void initFocusManager() {
        // An existing manager is only released and reused; a new one is created with the facing
        // and parameters of the camera in use.
        if (focusManager != null) {
            focusManager.release();
        } else {
            Camera.CameraInfo[] info = CameraHolder.getInstance().getCameraInfos();
            if (info != null && cameraIndex < info.length) {
                frontFacing = CameraHolder.getInstance().getCameraInfos()[cameraIndex].facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
            String[] defaultFocusModes = activity.getResources().getStringArray(R.array.pref_camera_focusmode_default_array);
            focusManager = new FocusManager(settings, defaultFocusModes,
                    parameters, this, frontFacing,
                    activity.getMainLooper(), photoUi);
        }
    }

    private void onSessionResume() {
        // The per-resume counterpart of initSession: location, save listener, a fresh save queue,
        // face orientation and storage hint.
        boolean recordLocation = RecordLocationPreference.isRecordingLocation(settings, contentResolver);
        locationRecorder.setEnabled(recordLocation);

        MediaSaveService mss = activity.getMediaSaveService();
        if (mss != null) {
            mss.setListener(this);
        }

        pendingSaveQueue = new PendingSaveQueue();

        photoUi.setFaceOrientation(previewOrientation);

        activity.updateStorageSpaceAndHint();
    }

    private void keepScreenOn() {
        // The screen stays on for 120000 ms (two minutes) after the last call, after which
        // CLEAR_SCREEN_DELAY clears the flag.
        handler.removeMessages(CLEAR_SCREEN_DELAY);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, 120000L);
    }

    private void initPreferenceGroup() {
        // Rebuilt for each setup, so the preference entries match the parameters of the camera in
        // use.
        PreferenceInflater inflater = new PreferenceInflater(activity, settings,
                parameters, cameraIndex, CameraHolder.getInstance().getCameraInfos());
        preferenceGroup = inflater.inflate(R.xml.preferences_camera);
    }

    private void refreshThumbnail() {
        // Skipped for a secure camera, and when CameraHolder reports -1 cameras.
        if (activity.isSecureCamera()) {
            return;
        }
        if (CameraHolder.getInstance().getNumberOfCameras() == -1) {
            return;
        }
        photoUi.updateThumbnail();
    }

    private void updateUiSize() {
        // The root view's size becomes FocusManager's coordinate space for taps, then the
        // preference UI is set up.
        View root = photoUi.getRootView();
        final int width = root.getWidth();
        final int height = root.getHeight();
        focusManager.setPreviewSize(width, height);

        setupPreferencesUi();
    }

    /**
     * Handles the data of a taken picture. For an image capture intent the
     * data is kept in {@link #jpegData} for review or returned at once on
     * quick capture; otherwise it is handed to the media save service.
     */
    private void handleJpegData(byte[] jpegData, Camera.Size unusedSize, int jpegOrientation, Location loc) {
        // Forwards with null metadata; the size argument is ignored.
        handleJpegData(jpegData, (Metadata) null, jpegOrientation, loc);
    }

    private void handleJpegData(byte[] jpegData, Metadata metaData, int jpegOrientation, Location loc) {
        // Without a capture intent the picture is queued for saving under the name taken when
        // capture started. A capture intent instead keeps it for review or finishes at once on
        // quick capture.
        boolean mirror = sharedPreferences.getBoolean("pref_camera_mirror", true);

        if (!imageCaptureIntent) {
            // Calculate the width and the height of the jpeg.
            int width = 0, height = 0;
            if (cameraParams != null) {
                Camera.Size s = cameraParams.getPictureSize();
                // A quarter-turn sum swaps the sides: for a 4000x3000 picture, a jpegRotation of
                // 90 and an orientation of 0 give 90 % 180 != 0, so 3000x4000 is saved.
                if ((jpegRotation + jpegOrientation) % 180 == 0) {
                    width = s.width;
                    height = s.height;
                } else {
                    width = s.height;
                    height = s.width;
                }
            }
            // Entries pair with JPEGs in arrival order; with the queue empty the picture is only
            // logged and not saved.
            PendingSaveQueue.PendingSaveEntry entry = pendingSaveQueue.takeEntry();
            String name = entry == null ? null : entry.name;
            long date = entry == null ? -1 : entry.timestamp;
            if (name == null) {
                Log.e(TAG, "Unbalanced name/data pair");
            } else {
                // An entry date of -1 falls back to the current capture's start time.
                if (date == -1) {
                    date = captureStartTime;
                }
                this.activity.getMediaSaveService().addImage(
                        jpegData, name, date,
                        loc, width, height,
                        jpegOrientation, metaData, mediaSaveListener, contentResolver);
            }
        } else {
            this.jpegData = jpegData;
            if (!quickCapture) {
                // The review is mirrored only for a front camera with the mirror preference off.
                photoUi.onPictureTaken(jpegData, jpegOrientation, frontFacing && !mirror);
            } else {
                onCaptureDone();
            }
        }
        activity.updateStorageSpaceAndHint();
        jpegCallbackFinishTime = System.currentTimeMillis() - jpegCallbackTime;
        Log.v(TAG, "mJpegCallbackFinishTime = "
                + jpegCallbackFinishTime + "ms");
        jpegCallbackTime = 0L;
    }

    private void resetCameraState() {
        // A snapshot in progress keeps its state; otherwise the camera becomes idle and the
        // thumbnail refreshes.
        if (cameraState == SNAPSHOT_IN_PROGRESS) return;
        setCameraState(IDLE);
        onPreviewStarted();
        refreshThumbnail();
    }

    private void runResumeTasks() {
        // Skipped after an open failure or a disabled camera. It opens the camera only with resume
        // permissions, showing the bottom hint when they are missing. It then runs first-time or
        // repeat session setup and registers both preference listeners.
        Log.v(TAG, "Executing onResumeTasks.");
        if (openCameraFailed || cameraDisabled) {
            return;
        }

        jpegCallbackTime = 0L;
        zoomValue = 0;
        updateFlashWbFocusUiCleanup();
        if (PermissionUtils.hasPermissions(activity, Permissions.getResumePermissions())) {
            openCamera();
            photoUi.setBottomHintVisible(false);
        } else {
            photoUi.setBottomHintVisible(true);
        }
        if (!initialized) {
            handler.sendEmptyMessage(FIRST_TIME_INIT);
        } else {
            onSessionResume();
        }
        photoUi.onResume();
        keepScreenOn();
        photoUi.updateReferenceLine();

        if (settings != null)
            settings.registerOnSharedPreferenceChangeListener(this);
        if (sharedPreferences != null)
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    private void updateFlashWbFocusUiCleanup() {
        // Exposure compensation does not survive across sessions: any stored value other than "0"
        // is reset to "0".
        String value = settings.getString("pref_camera_exposure_key", "0");
        if (!"0".equals(value)) {
            // If the last exposure value is not "0", set it to "0".
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("pref_camera_exposure_key", "0");
            editor.apply();
        }
    }

    private void setupPreferencesUi() {
        // Rebuilds the preference group for the current camera before handing it to the UI;
        // capture intents show HDR+ as off.
        initPreferenceGroup();
        photoUi.setupPreferences(preferenceGroup, settings, cameraParams, this);
        if (imageCaptureIntent) {
            photoUi.updateFlashButton("pref_camera_hdr_plus_key", activity.getString(R.string.hdr_plus_off));
        }
        updateFlashWbFocusUi();
        scheduleFirstUseHint();
        photoUi.setShutterEnabled(true);
    }

    private void applyCaptureModes(String flashMode, String whiteBalance, String focusMode) {
        // Pushes the three values into the flash, white-balance and focus buttons; null entries
        // come from auto scene mode.
        photoUi.updateFlashButton("pref_camera_flashmode_key",
                flashMode,
                "pref_camera_whitebalance_key",
                whiteBalance,
                "pref_camera_focusmode_key",
                focusMode);
    }

    private void releaseFocusSound() {
        // Shuts the player down and drops it, so the next startFocusSound builds a new one.
        if (focusSound != null) {
            focusSound.shutdown();
            focusSound = null;
        }
    }

    private void setCameraState(int state) {
        cameraState = state;
        switch (state) {
            case IDLE:
                photoUi.setGesturesEnabled(true);
                break;
            case PREVIEW_STOPPED:
            case SNAPSHOT_IN_PROGRESS:
            case SWITCHING_CAMERA:
                photoUi.setGesturesEnabled(false);
                break;
            default:
                break;
        }
    }

    private void updateDisplayOrientation() {
        // Reads the current display rotation, computes the camera's display orientation, and
        // passes it to the face view, FocusManager and the device.
        displayRotation = CameraSettings.getDisplayRotation(activity);
        int orientation = CameraSettings.getDisplayOrientation(
                displayRotation, cameraIndex);
        previewOrientation = orientation;
        pictureOrientation = orientation;
        photoUi.setFaceOrientation(orientation);
        if (focusManager != null) {
            focusManager.setDisplayOrientation(previewOrientation);
        }
        // Change the camera display orientation
        if (cameraDevice != null) {
            cameraDevice.setDisplayOrientation(pictureOrientation);
        }
    }

    private void applyFocusAreas() {
        // Applied only when supported; the areas come from FocusManager's last tap or its
        // defaults.
        if (focusAreaSupported && cameraParams != null) {
            cameraParams.setFocusAreas(focusManager.getFocusAreas());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyAutoExposureLock() {
        if (cameraParams != null && autoExposureLockSupported && focusManager != null) {
            cameraParams.setAutoExposureLock(focusManager.isLocked());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyAutoWhiteBalanceLock() {
        if (cameraParams != null && autoWhiteBalanceLockSupported) {
            cameraParams.setAutoWhiteBalanceLock(focusManager.isLocked());
        }
    }

    private void handleFocusLock(boolean locked) {
        // The lock value is ignored; onSettingsChanged schedules a preference pass, which applies
        // FocusManager's lock state to exposure and white balance.
        onSettingsChanged();
    }

    private void applyMeteringAreas() {
        if (meteringAreaSupported && cameraParams != null) {
            cameraParams.setMeteringAreas(focusManager.getMeteringAreas());
        }
    }

    private void applyParameters(int flags) {
        // Runs the stages chosen by the flags and always pushes the result when a device is open.
        // A NullPointerException in the preference stage is logged and the partial parameters
        // still pushed. A true result posts UPDATE_CONTROLS except for capture intents.
        if (cameraParams == null) return;
        boolean restartRequired = false;
        if ((flags & UPDATE_PARAM_INITIALIZE) != 0) {
            applyPreviewParams();
        }
        if ((flags & UPDATE_PARAM_ZOOM) != 0) {
            applyZoom();
        }
        if ((flags & UPDATE_PARAM_PREFERENCE) != 0) {
            try {
                restartRequired = updateCameraParameters();
            } catch (NullPointerException ex) {
                Log.e(TAG, "updateCameraParametersPreference failed!");
            }
        }

        if (cameraDevice != null) {
            cameraDevice.setParameters(cameraParams);
        }
        if (restartRequired && !imageCaptureIntent) {
            handler.sendEmptyMessage(UPDATE_CONTROLS);
        }
    }

    private void scheduleParamsUpdate(int flags) {
        // Collects flags, drops them when no device is open, applies them at once when
        // isCameraBusy holds, and otherwise retries after 1000 ms. For example, a preference
        // change during SNAPSHOT_IN_PROGRESS waits until the state allows it, without losing its
        // flag.
        pendingUpdateFlags |= flags;
        if (cameraDevice == null) {
            pendingUpdateFlags = 0;
        } else if (isCameraBusy()) {
            applyParameters(pendingUpdateFlags);
            updateFlashWbFocusUi();
            pendingUpdateFlags = 0;
        } else if (!handler.hasMessages(SET_CAMERA_PARAMETERS_WHEN_IDLE)) {
            handler.sendEmptyMessageDelayed(SET_CAMERA_PARAMETERS_WHEN_IDLE,
                    1000L);
        }
    }

    private void restartPreviewIfReady() {
        // FocusManager is reset before every preview start, so old tap areas do not carry over.
        if (focusManager != null) {
            focusManager.reset();
        }
        startPreview();
    }

    private void showFirstUseHint() {
        // Writing false marks the hint as shown, so scheduleFirstUseHint will not queue it again.
        HintToast hintToast = new HintToast(activity, R.string.first_use_hint, Toast.LENGTH_SHORT);
        hintToast.show();
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("pref_camera_first_use_hint_shown_key", false);
        editor.apply();
    }

    private void scheduleFirstUseHint() {
        // Queued only on cameras with focus areas and only until the hint has been shown once.
        if (focusAreaSupported && settings.getBoolean("pref_camera_first_use_hint_shown_key", true)) {
            handler.sendEmptyMessageDelayed(SHOW_TAP_TO_FOCUS_TOAST, 1000L);
        }
    }

    private void clearKeepScreenOn() {
        // Removing the pending message too keeps the timer from touching the flag again.
        handler.removeMessages(CLEAR_SCREEN_DELAY);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void startPreview() {
        // Needs a running module, an open device, a ready texture and the first parameter pass. A
        // running preview is stopped and reconfigured with a full pass, then started again from
        // the stopped state.
        if (paused || cameraDevice == null) {
            return;
        }
        SurfaceTexture surfaceTexture = photoUi.getSurfaceTexture();
        if (surfaceTexture == null) {
            Log.w(TAG, "startPreview: surfaceTexture is not ready.");
            return;
        }

        if (!previewParamsReady) {
            Log.w(TAG, "startPreview: parameters for preview is not ready.");
            return;
        }

        cameraDevice.setFaceDetectionListener(faceListener);
        if (cameraState != PREVIEW_STOPPED) stopPreview();

        updateDisplayOrientation();
        // With a deferred shutter press, focus state and lock are kept, so that press captures on
        // the same focus.
        if (!focusShutterPending) {
            if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(focusManager.getFocusMode())) {
                cameraDevice.cancelAutoFocus();
            }
            focusManager.setFocusLocked(false);
        }
        applyParameters(UPDATE_PARAM_ALL);

        cameraDevice.setPreviewTexture(surfaceTexture);
        Log.v(TAG, "startPreview");
        // stopPreview above always leaves the state stopped, so this start runs on every call that
        // gets this far.
        if (cameraState == PREVIEW_STOPPED) {
            cameraDevice.startPreview();
            focusManager.onPreviewStarted();
            resetCameraState();
        }

        // Replays the deferred shutter press once the preview is up again.
        if (focusShutterPending) {
            handler.post(shutterRunnable);
        }
    }

    private void switchCamera() {
        // Switches to the camera stored in cameraId. It saves the choice, closes the old device,
        // opens the new one, and reconfigures FocusManager and the preferences. If the open fails
        // it stops with no device open.
        if (paused) return;

        Log.v(TAG, "Start to switch camera. id=" + cameraId);
        cameraIndex = cameraId;
        int index = cameraIndex;
        cameraId = -1;
        // The new id is saved to the preference before anything is opened, so it persists even if
        // the open fails.
        saveCameraId(index);

        closeCamera();

        photoUi.hideAllOverlays();
        photoUi.showPreviewCover();

        if (focusManager != null) {
            focusManager.release();
        }

        settings.setCameraId(activity, cameraIndex);
        PreferenceInflater.initOrientation(settings.getPreferencesForCamera());
        cameraDevice = CameraSettings.openCamera(activity, cameraIndex, handler, this.activity.getCaptureCallback());

        if (cameraDevice == null) {
            Log.e(TAG, "Failed to open camera:" + cameraIndex + ", aborting.");
            return;
        }

        cameraParams = cameraDevice.getParameters();
        readCameraParameters();
        Camera.CameraInfo[] info = CameraHolder.getInstance().getCameraInfos();
        if (info.length > cameraIndex) {
            frontFacing = info[cameraIndex].facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        if (focusManager != null) {
            focusManager.setFrontFacing(frontFacing);
            focusManager.setParameters(parameters);
        }
        // Zoom restarts at 0 because the new camera's zoom range can differ.
        zoomValue = 0;
        restartPreviewIfReady();
        setupPreferencesUi();
        // Posted so the rotation check runs after this switch returns.
        handler.sendEmptyMessage(CHECK_DISPLAY_ROTATION);
        activity.updateCameraIdIcon();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private final class AutoFocusMoveListener
            implements CameraAgent.AutoFocusMoveCallback {
        @Override
        public void onAutoFocusMoving(
                boolean moving, CameraAgent.CameraProxy camera) {
            // Forwards the device's continuous-focus movement to FocusManager.
            focusManager.onAutoFocusMoving(moving);
        }
    }

    private final class AutoFocusListener implements CameraAgent.AutoFocusCallback {
        @Override
        public void onAutoFocus(boolean success, CameraAgent.CameraProxy camera) {
            // Results arriving after pause are ignored; otherwise the camera returns to idle
            // before FocusManager acts, since it may start the capture.
            if (paused) {
                return;
            }
            setCameraState(IDLE);
            focusManager.onAutoFocus(success, photoUi.isShutterPressed());
            boolean enable = sharedPreferences.getBoolean("pref_camera_focusvoice_key", false);
            // The focus sound plays only when enabled and the focus did not come from a shutter
            // press.
            if (focusSound != null && enable && !shutterPressed) {
                focusSound.playAsync(R.raw.camera_focus);
            }
        }
    }

    private final class PostViewCallback implements CameraAgent.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, CameraAgent.CameraProxy camera) {
            // Records when the post-view arrived; JpegPictureCallback uses a non-zero value to
            // pick this as the display time.
            postViewCallbackTime = System.currentTimeMillis();
            Log.v(TAG, "mShutterToPostViewCallbackTime = "
                    + (postViewCallbackTime - shutterCallbackTime) + "ms");
        }
    }

    private final class RawPictureCallback implements CameraAgent.PictureCallback {
        @Override
        public void onPictureTaken(byte[] rawData, CameraAgent.CameraProxy camera) {
            // Used as the display time when no post-view callback arrived.
            rawCallbackTime = System.currentTimeMillis();
            Log.v(TAG, "mShutterToRawCallbackTime = "
                    + (rawCallbackTime - shutterCallbackTime) + "ms");
        }
    }

    private final class ShutterCallback implements CameraAgent.ShutterCallback {
        /**
         * Set from capture as not-HDR; when true, the shutter moment posts beforeHdrCapture on the
         * handler.
         */
        private boolean restartPreview;

        public ShutterCallback(boolean restart) {
            restartPreview = restart;
        }

        @Override
        public void onShutter(CameraAgent.CameraProxy cameraProxy) {
            shutterCallbackTime = System.currentTimeMillis();
            // The lag is measured from captureStartTime; e.g. a capture at 1000 and shutter at
            // 1120 logs 120 ms.
            shutterLag = shutterCallbackTime - captureStartTime;
            Log.v(TAG, "mShutterLag = " + shutterLag + "ms");
            if (restartPreview) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        beforeHdrCapture();
                    }
                });
            }
        }
    }

    private final class JpegPictureCallback implements CameraAgent.PictureCallback {
        /**
         * The location read at capture time, used for saving or for the effect request.
         */
        Location location;

        public JpegPictureCallback(Location loc) {
            location = loc;
        }

        @Override
        public void onPictureTaken(final byte[] jpegData, CameraAgent.CameraProxy camera) {
            photoUi.setShutterEnabled(true);
            if (paused) {
                return;
            }
            // Capture intents keep the preview stopped so the review can show the picture.
            if (jpegData != null && imageCaptureIntent) {
                stopPreview();
            }

            if ("hdr".equals(sceneMode)) {
                photoUi.onHdrCaptureFinished();
            }

            jpegCallbackTime = System.currentTimeMillis();
            // When no post-view arrived, the raw callback time stands in for the display time in
            // both figures.
            if (postViewCallbackTime != 0L) {
                shutterToPictureDisplayedTime = postViewCallbackTime - shutterCallbackTime;
                pictureDisplayedToJpegCallbackTime = jpegCallbackTime - postViewCallbackTime;
            } else {
                shutterToPictureDisplayedTime = rawCallbackTime - shutterCallbackTime;
                pictureDisplayedToJpegCallbackTime = jpegCallbackTime - rawCallbackTime;
            }
            Log.v(TAG, "mPictureDisplayedToJpegCallbackTime = "
                    + pictureDisplayedToJpegCallbackTime + "ms");

            focusManager.onPictureCaptured();
            if (!imageCaptureIntent) {
                restartPreviewIfReady();
            }
            shutterPressed = false;
            if (jpegData == null) {
                return;
            }
            boolean mirror = sharedPreferences.getBoolean("pref_camera_mirror", true);
            // Front-camera pictures with mirroring on are copied on an io thread and handled back
            // on the main thread.
            if (frontFacing && mirror) {
                if (!paused) {
                    photoUi.showFilterProcessing();
                }
                // Mirror the front camera picture off the main thread.
                Single.create(new SingleOnSubscribe<byte[]>() {
                    @Override
                    public void subscribe(SingleEmitter<byte[]> emitter) {
                        byte[] byteData = CameraSettings.copyBytes(jpegData);
                        if (byteData != null) {
                            emitter.onSuccess(byteData);
                        } else {
                            emitter.onError(new Throwable("get uri failed"));
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
                    @Override
                    public void run() {
                    }
                }).subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        Metadata metadata = ExifHelper.readExif(bytes);
                        int jpegRotation = ExifHelper.getOrientation(metadata);
                        // The filter is read when the copy arrives, so a filter changed in between
                        // applies.
                        if (filter != null) {
                            EffectJpegProcessor.ProcessRequest request = new EffectJpegProcessor.ProcessRequest(
                                    filter,
                                    bytes,
                                    null,
                                    0L,
                                    JpegPictureCallback.this.location,
                                    ExifHelper.getWidth(metadata),
                                    ExifHelper.getHeight(metadata),
                                    jpegRotation,
                                    metadata
                            );
                            filterProcessor.process(request);
                        } else {
                            handleJpegData(bytes, metadata, jpegRotation, JpegPictureCallback.this.location);
                            photoUi.hideMenuIfShowing();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // If the copy fails, the original bytes are saved unfiltered.
                    @Override
                    public void accept(Throwable e) {
                        Metadata metadata = ExifHelper.readExif(jpegData);
                        int jpegRotation = ExifHelper.getOrientation(metadata);
                        handleJpegData(jpegData, metadata, jpegRotation, JpegPictureCallback.this.location);
                        photoUi.hideMenuIfShowing();
                    }
                });
            } else {
                Metadata metadata = ExifHelper.readExif(jpegData);
                int jpegRotation = ExifHelper.getOrientation(metadata);
                // The rotation and size from the JPEG's EXIF go with the effect request; the
                // processor's result comes back through the callback set in init.
                if (filter != null) {
                    if (!paused) {
                        photoUi.showFilterProcessing();
                    }
                    EffectJpegProcessor.ProcessRequest request = new EffectJpegProcessor.ProcessRequest(
                            filter,
                            jpegData,
                            null,
                            0L,
                            this.location,
                            ExifHelper.getWidth(metadata),
                            ExifHelper.getHeight(metadata),
                            jpegRotation,
                            metadata
                    );
                    filterProcessor.process(request);
                } else {
                    handleJpegData(jpegData, metadata, jpegRotation, this.location);
                }
            }
        }
    }

    /**
     * Queue of file names and capture times of pictures waiting to be saved.
     */
    public static class PendingSaveQueue {

        private Vector<PendingSaveEntry> entries = new Vector<>();

        public PendingSaveEntry takeEntry() {
            synchronized (entries) {
                if (!entries.isEmpty()) {
                    // Removes the oldest entry; null means a JPEG arrived with no queued name.
                    return entries.remove(0);
                }
                return null;
            }
        }

        public void addEntry(long date) {
            PendingSaveEntry entry = new PendingSaveEntry();

            // The name is made from the capture time in milliseconds, and the same time is kept as
            // the date.
            entry.name = CameraSettings.createName(date);
            entry.timestamp = date;
            entries.add(entry);
        }

        public static class PendingSaveEntry {
            public String name;
            public long timestamp;
        }
    }

    private class MessageHandler extends Handler {
        /**
         * Bound to the main looper, so all queued work runs on the UI thread whatever thread posts
         * it.
         */
        public MessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (paused) return;
            switch (msg.what) {
                case SETUP_PREVIEW:
                    restartPreviewIfReady();
                    break;
                case FIRST_TIME_INIT:
                    initSession();
                    break;
                case CLEAR_SCREEN_DELAY:
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case SET_CAMERA_PARAMETERS_WHEN_IDLE:
                    // Passing 0 adds no flags, so the pass uses the flags already collected.
                    scheduleParamsUpdate(0);
                    break;
                case SHOW_TAP_TO_FOCUS_TOAST:
                    showFirstUseHint();
                    break;
                case CAMERA_SWITCH_BEGIN:
                    switchCamera();
                    break;
                case CHECK_DISPLAY_ROTATION:
                    onDisplayChanged();
                    break;
                case INIT_SURFACE_SIZE:
                    updateUiSize();
                    break;
                case OPEN_CAMERA_FAIL:
                    openCameraFailed = true;
                    // Records the open failure, so later resumes skip runResumeTasks, then shows a
                    // message from resources.
                    CameraSettings.showToast(activity, 2131820628);
                    break;
                case CAMERA_DISABLED:
                    cameraDisabled = true;
                    CameraSettings.showToast(activity, 2131820612);
                    break;
                case UPDATE_CONTROLS:
                    // Sent when the preference pass reports HDR+ in use; the activity is told to
                    // update its flash visibility with false.
                    activity.updateFlashVisibility(false);
                    break;
                default:
                    break;
            }
        }
    }
}
