package com.android.camera;

import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.android.camera.util.CameraSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Focus state of the open camera: half-press focus, focus before capture, touch focus on an area,
 * and the focus mode from the settings. It asks the module (Listener) to focus, cancel or capture,
 * and shows the progress through the screen's CameraUiCallbacks.Callbacks.
 */
public class FocusManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_FOCUSING = 1;
    public static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAIL = 4;

    private static final int RESET_TOUCH_FOCUS = 0;
    private static final int RESET_TOUCH_FOCUS_DELAY = 3000;
    /** Side of a touch focus area, in preview pixels. */
    private static final int FOCUS_AREA_SIZE = 200;

    public interface Listener {
        void autoFocus();

        void cancelAutoFocus();

        boolean capture();

        void setFocusParameters();
    }

    private final SharedPreferences preferences;
    private final String[] defaultFocusModes;
    private final Listener listener;
    private final CameraUiCallbacks.Callbacks ui;
    private final Handler handler;
    private final Matrix matrix = new Matrix();

    private Camera.Parameters parameters;
    private boolean mirror;
    private int displayOrientation;
    private int previewWidth;
    private int previewHeight;
    private int state = STATE_IDLE;
    private boolean locked;
    private boolean focusAreaSupported;
    private boolean meteringAreaSupported;
    private String focusMode;
    private String overrideFocusMode;
    private List<Camera.Area> focusArea;
    private List<Camera.Area> meteringArea;

    public FocusManager(SharedPreferences preferences, String[] defaultFocusModes,
                        Camera.Parameters parameters, Listener listener, boolean mirror,
                        Looper looper, CameraUiCallbacks.Callbacks ui) {
        this.preferences = preferences;
        this.defaultFocusModes = defaultFocusModes;
        this.listener = listener;
        this.ui = ui;
        this.handler = new Handler(looper, msg -> {
            if (msg.what == RESET_TOUCH_FOCUS) {
                cancelAutoFocus();
            }
            return true;
        });
        setParameters(parameters);
        setFrontFacing(mirror);
    }

    public void setParameters(Camera.Parameters parameters) {
        if (parameters == null) {
            return;
        }
        this.parameters = parameters;
        focusAreaSupported = CameraSettings.isFocusAreaSupported(parameters);
        meteringAreaSupported = CameraSettings.isMeteringAreaSupported(parameters);
    }

    public void setFrontFacing(boolean mirror) {
        this.mirror = mirror;
        updateMatrix();
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        updateMatrix();
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        updateMatrix();
    }

    /** Maps preview view coordinates to the driver's -1000..1000 area coordinates. */
    private void updateMatrix() {
        if (previewWidth == 0 || previewHeight == 0) {
            return;
        }
        Matrix m = new Matrix();
        m.setScale(mirror ? -1 : 1, 1);
        m.postRotate(displayOrientation);
        m.postScale(previewWidth / 2000f, previewHeight / 2000f);
        m.postTranslate(previewWidth / 2f, previewHeight / 2f);
        m.invert(matrix);
    }

    public int getFocusState() {
        return state;
    }

    /**
     * A focus pass runs that ends in a capture, so a shutter click waits for that picture. A click
     * during a plain (half-press) focus pass turns it into one through focusAndCapture.
     */
    public boolean isFocusing() {
        return state == STATE_FOCUSING_SNAP_ON_FINISH;
    }

    public boolean isFocusActive() {
        return state == STATE_FOCUSING || state == STATE_FOCUSING_SNAP_ON_FINISH;
    }

    public boolean isLocked() {
        return locked;
    }

    /** Locks or unlocks exposure and white balance with the focus. */
    public void setFocusLocked(boolean locked) {
        this.locked = locked;
        ui.setFocusLocked(locked);
    }

    private boolean needAutoFocusCall() {
        String mode = getFocusMode();
        return !(Camera.Parameters.FOCUS_MODE_INFINITY.equals(mode)
                || Camera.Parameters.FOCUS_MODE_FIXED.equals(mode)
                || Camera.Parameters.FOCUS_MODE_EDOF.equals(mode));
    }

    /** The shutter is half pressed. */
    public void startFocus() {
        if (needAutoFocusCall() && state != STATE_SUCCESS && state != STATE_FAIL) {
            autoFocus();
        }
    }

    /** The shutter is released without a capture. */
    public void cancelFocus() {
        if (state != STATE_FOCUSING_SNAP_ON_FINISH && needAutoFocusCall()) {
            cancelAutoFocus();
        }
    }

    /**
     * Captures at once when no focus pass is needed or one has ended; otherwise the capture
     * follows the running or a new focus pass.
     */
    public void focusAndCapture() {
        if (!needAutoFocusCall() || state == STATE_SUCCESS || state == STATE_FAIL) {
            capture();
        } else if (state == STATE_FOCUSING) {
            state = STATE_FOCUSING_SNAP_ON_FINISH;
        } else if (state == STATE_IDLE) {
            autoFocus();
            state = STATE_FOCUSING_SNAP_ON_FINISH;
        }
    }

    public void onAutoFocus(boolean focused, boolean shutterButtonPressed) {
        if (state == STATE_FOCUSING_SNAP_ON_FINISH) {
            state = focused ? STATE_SUCCESS : STATE_FAIL;
            ui.onFocusEnd();
            capture();
        } else if (state == STATE_FOCUSING) {
            state = focused ? STATE_SUCCESS : STATE_FAIL;
            ui.onFocusEnd();
            // A touch focus is dropped after a while unless the shutter is held.
            if (focusArea != null && !shutterButtonPressed) {
                handler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS, RESET_TOUCH_FOCUS_DELAY);
            }
        }
    }

    public void onAutoFocusMoving(boolean moving) {
        if (state == STATE_IDLE && !ui.hasFaceDetected()) {
            ui.setFocusVisible(moving);
        }
    }

    /** Focuses and meters on the area around view coordinates x, y. */
    public void focusAt(int x, int y) {
        if (previewWidth == 0 || previewHeight == 0) {
            return;
        }
        if (focusArea != null && isFocusActive()) {
            cancelAutoFocus();
        }
        int left = clamp(x - FOCUS_AREA_SIZE / 2, 0, previewWidth - FOCUS_AREA_SIZE);
        int top = clamp(y - FOCUS_AREA_SIZE / 2, 0, previewHeight - FOCUS_AREA_SIZE);
        setFocusRect(new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE));
        ui.onFocusStart(x, y);
        handler.removeMessages(RESET_TOUCH_FOCUS);
        if (focusAreaSupported) {
            autoFocus();
        } else {
            handler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS, RESET_TOUCH_FOCUS_DELAY);
        }
    }

    /** Sets the focus and metering area to a rect of the preview view and applies it. */
    public void setFocusRect(Rect rect) {
        RectF area = new RectF(rect);
        matrix.mapRect(area);
        Rect driver = new Rect(clamp(Math.round(area.left), -1000, 1000), clamp(Math.round(area.top), -1000, 1000),
                clamp(Math.round(area.right), -1000, 1000), clamp(Math.round(area.bottom), -1000, 1000));
        if (focusAreaSupported) {
            focusArea = new ArrayList<>();
            focusArea.add(new Camera.Area(driver, 1));
        }
        if (meteringAreaSupported) {
            meteringArea = new ArrayList<>();
            meteringArea.add(new Camera.Area(new Rect(driver), 1));
        }
        listener.setFocusParameters();
    }

    public List<Camera.Area> getFocusAreas() {
        return focusArea;
    }

    public List<Camera.Area> getMeteringAreas() {
        return meteringArea;
    }

    /**
     * A non-null mode is taken as the device's choice. Null chooses auto while a touch area is
     * set, else the focus mode setting, else the first default mode the device supports.
     */
    public void setFocusMode(String override) {
        overrideFocusMode = override;
        if (override != null || parameters == null) {
            return;
        }
        List<String> supported = parameters.getSupportedFocusModes();
        if (focusAreaSupported && focusArea != null) {
            focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            return;
        }
        focusMode = preferences.getString("pref_camera_focusmode_key", null);
        if (focusMode == null || !CameraSettings.isSupported(focusMode, supported)) {
            focusMode = null;
            for (String mode : defaultFocusModes) {
                if (CameraSettings.isSupported(mode, supported)) {
                    focusMode = mode;
                    break;
                }
            }
        }
        if (focusMode == null) {
            focusMode = parameters.getFocusMode();
        }
    }

    public String getFocusMode() {
        if (overrideFocusMode != null) {
            return overrideFocusMode;
        }
        if (focusMode == null) {
            setFocusMode(null);
        }
        return focusMode;
    }

    public void cancelAutoFocus() {
        resetTouchFocus();
        listener.cancelAutoFocus();
        state = STATE_IDLE;
        ui.onFocusEnd();
        handler.removeMessages(RESET_TOUCH_FOCUS);
    }

    public void onPreviewStarted() {
        state = STATE_IDLE;
        ui.onPreviewResumed();
    }

    public void onPreviewStopped() {
        state = STATE_IDLE;
        resetTouchFocus();
    }

    public void onCameraClosed() {
        onPreviewStopped();
    }

    public void onPictureCaptured() {
        state = STATE_IDLE;
        resetTouchFocus();
    }

    /** Drops a touch area so the next pass focuses the whole frame again. */
    public void reset() {
        resetTouchFocus();
    }

    public void release() {
        handler.removeMessages(RESET_TOUCH_FOCUS);
        state = STATE_IDLE;
    }

    private void resetTouchFocus() {
        focusArea = null;
        meteringArea = null;
        ui.clearFocus();
    }

    private void autoFocus() {
        listener.autoFocus();
        state = STATE_FOCUSING;
        handler.removeMessages(RESET_TOUCH_FOCUS);
    }

    private void capture() {
        if (listener.capture()) {
            state = STATE_IDLE;
            handler.removeMessages(RESET_TOUCH_FOCUS);
        }
    }

    private static int clamp(int x, int min, int max) {
        return Math.max(min, Math.min(max, x));
    }
}
