/*
 * Wraps an open android.hardware.Camera so that every asynchronous result of the device reaches
 * the module as a post to the Handler the caller passes, carrying the CameraProxy rather than the
 * raw Camera. Failures are handled in three ways: a rejected parameter is only logged, a refused
 * autofocus is sent to the error callback as SPOT_AUTO_FOCUS, and face detection that cannot start
 * is sent as SPOT_FACE_DETECTION. CameraHolder creates the proxy and later calls its release,
 * after which the proxy must not be used.
 */
package com.android.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;

/**
 * Callback types of the camera device and CameraProxy, the handle over an open
 * android.hardware.Camera. Every callback is posted to the handler the caller passes, so the
 * module receives it on its own thread.
 */
public class CameraAgent {
    private static final String TAG = "CAM_CameraAgent";

    /** Spots passed to CameraController.CaptureCallback. */
    public static final int SPOT_AUTO_FOCUS = 1;
    /**
     * These spot numbers let one CaptureCallback tell which request failed.
     */
    public static final int SPOT_FACE_DETECTION = 2;

    public interface AutoFocusCallback {
        void onAutoFocus(boolean success, CameraProxy camera);
    }

    public interface AutoFocusMoveCallback {
        void onAutoFocusMoving(boolean moving, CameraProxy camera);
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data, CameraProxy camera);
    }

    public interface ShutterCallback {
        void onShutter(CameraProxy camera);
    }

    public static class CameraProxy {
        private final Camera camera;
        private final int cameraId;
        /**
         * May be null; every use checks it first.
         */
        private final CameraController.CaptureCallback errorCallback;

        CameraProxy(Camera camera, int cameraId, CameraController.CaptureCallback errorCallback) {
            this.camera = camera;
            this.cameraId = cameraId;
            this.errorCallback = errorCallback;
        }

        public int getCameraId() {
            return cameraId;
        }

        public Camera.Parameters getParameters() {
            return camera.getParameters();
        }

        /** A value the device rejects is logged and dropped. */
        public void setParameters(Camera.Parameters params) {
            if (params == null) {
                return;
            }
            try {
                // Camera.setParameters throws a RuntimeException when the device rejects a value.
                // It is caught here, so one bad setting leaves the earlier parameters in force
                // instead of ending the module.
                camera.setParameters(params);
            } catch (RuntimeException e) {
                Log.e(TAG, "setParameters failed", e);
            }
        }

        public void setPreviewTexture(SurfaceTexture texture) {
            try {
                // With a null texture the IOException is only logged. With a real texture it is
                // rethrown unchecked, so the caller learns that the preview surface could not be
                // attached.
                camera.setPreviewTexture(texture);
            } catch (IOException e) {
                Log.e(TAG, "setPreviewTexture failed", e);
                if (texture != null) {
                    throw new RuntimeException(e);
                }
            }
        }

        public void startPreview() {
            camera.startPreview();
        }

        public void stopPreview() {
            camera.stopPreview();
        }

        public void setDisplayOrientation(int degrees) {
            camera.setDisplayOrientation(degrees);
        }

        public void enableShutterSound(boolean enable) {
            camera.enableShutterSound(enable);
        }

        public void autoFocus(final Handler handler, final AutoFocusCallback cb) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(final boolean success, Camera c) {
                        // Re-posted, so cb runs on the handler's thread and receives the proxy,
                        // not the raw Camera c.
                        handler.post(() -> cb.onAutoFocus(success, CameraProxy.this));
                    }
                });
            } catch (RuntimeException e) {
                // A refused autofocus never calls cb, so the error callback is the caller's only
                // signal.
                Log.e(TAG, "autoFocus failed", e);
                if (errorCallback != null) {
                    errorCallback.onRequestFailed(SPOT_AUTO_FOCUS);
                }
            }
        }

        public void cancelAutoFocus() {
            camera.cancelAutoFocus();
        }

        /** A null callback or handler unregisters. */
        public void setAutoFocusMoveCallback(final Handler handler, final AutoFocusMoveCallback cb) {
            // If either argument is null, the device's move callback is cleared.
            if (handler == null || cb == null) {
                camera.setAutoFocusMoveCallback(null);
                return;
            }
            camera.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
                @Override
                public void onAutoFocusMoving(final boolean start, Camera c) {
                    handler.post(() -> cb.onAutoFocusMoving(start, CameraProxy.this));
                }
            });
        }

        /**
         * Registers the listener and starts face detection; a device without it is reported as an
         * unavailable feature.
         */
        public void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
            camera.setFaceDetectionListener(listener);
            // The listener is set even when it is null, which clears it. Detection starts only
            // when a listener is given and the device reports at least one detectable face; a
            // maximum of zero returns quietly, with no report.
            if (listener == null || camera.getParameters().getMaxNumDetectedFaces() <= 0) {
                return;
            }
            try {
                camera.startFaceDetection();
            } catch (RuntimeException e) {
                if (errorCallback != null) {
                    errorCallback.onFeatureUnavailable(SPOT_FACE_DETECTION);
                }
            }
        }

        public void takePicture(final Handler handler, final ShutterCallback shutter,
                                final PictureCallback raw, final PictureCallback postView,
                                final PictureCallback jpeg) {
            // Each non-null callback is wrapped to post on handler; a null one stays null, so the
            // device skips that stage. The handler must be non-null whenever any callback is
            // given.
            camera.takePicture(
                    shutter == null ? null : () -> handler.post(() -> shutter.onShutter(this)),
                    wrap(handler, raw), wrap(handler, postView), wrap(handler, jpeg));
        }

        private Camera.PictureCallback wrap(final Handler handler, final PictureCallback cb) {
            if (cb == null) {
                return null;
            }
            return (data, c) -> handler.post(() -> cb.onPictureTaken(data, CameraProxy.this));
        }

        /** Unlocks the device for a MediaRecorder and returns it, to be set on the recorder. */
        public Camera unlock() {
            // Until lock() is called, the device belongs to the recorder, so the proxy's other
            // calls should wait.
            camera.unlock();
            return camera;
        }

        /** Takes the device back from the recorder. */
        public void lock() {
            camera.lock();
        }

        void release() {
            // Only CameraHolder calls this, and it drops its reference right after.
            camera.release();
        }
    }
}
