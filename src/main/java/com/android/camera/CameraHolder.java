package com.android.camera;

import android.hardware.Camera;
import android.util.Log;

/**
 * Owns the one open camera device of the process. The camera infos are read once from
 * android.hardware.Camera.
 */
public class CameraHolder {
    private static final String TAG = "CAM_CameraHolder";
    private static CameraHolder instance;

    private final Camera.CameraInfo[] infos;
    private CameraAgent.CameraProxy proxy;

    private CameraHolder() {
        int count = Camera.getNumberOfCameras();
        infos = new Camera.CameraInfo[count];
        for (int i = 0; i < count; i++) {
            infos[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, infos[i]);
        }
    }

    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    public Camera.CameraInfo[] getCameraInfos() {
        return infos;
    }

    public int getNumberOfCameras() {
        return infos.length;
    }

    /**
     * Opens cameraId, releasing another open device first. Returns the open proxy again when
     * cameraId is already open, and null when the device cannot be opened.
     */
    public synchronized CameraAgent.CameraProxy open(int cameraId, CameraController.CaptureCallback callback) {
        if (proxy != null) {
            if (proxy.getCameraId() == cameraId) {
                return proxy;
            }
            release();
        }
        try {
            Camera camera = Camera.open(cameraId);
            if (camera == null) {
                return null;
            }
            proxy = new CameraAgent.CameraProxy(camera, cameraId, callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "fail to connect Camera " + cameraId, e);
            return null;
        }
        return proxy;
    }

    public synchronized void release() {
        if (proxy != null) {
            proxy.release();
            proxy = null;
        }
    }

    /** A secure (lock screen) camera releases its device the same way. */
    public synchronized void releaseSecure() {
        release();
    }
}
