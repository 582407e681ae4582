package com.android.camera.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.location.Location;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.camera.CameraAgent;
import com.android.camera.CameraController;
import com.android.camera.CameraHolder;
import com.android.camera.ExifHelper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers of the camera: device open, orientation arithmetic, parameter support checks,
 * JPEG and bitmap handling, and small view and toast helpers.
 */
public final class CameraSettings {
    /** Intent extra that picks the camera by facing (0 back, 1 front). */
    private static final String EXTRA_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";
    /** Degrees past a 90-degree boundary before the orientation snaps to it. */
    private static final int ORIENTATION_HYSTERESIS = 5;
    private static final SimpleDateFormat NAME_FORMAT =
            new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US);
    /** The second of the last name given, and how many names were given in it before. */
    private static long lastNameSecond = -1;
    private static int sameSecondCount;

    private static float density = 1f;

    private CameraSettings() {
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    public static CameraAgent.CameraProxy openCamera(Activity activity, int cameraId, Handler handler,
                                                     CameraController.CaptureCallback callback) {
        return CameraHolder.getInstance().open(cameraId, callback);
    }

    /** The camera whose facing the launching intent asks for, or -1. */
    public static int getCameraIdExtra(Activity activity) {
        int facing = activity.getIntent().getIntExtra(EXTRA_CAMERA_FACING, -1);
        if (facing == -1) {
            return -1;
        }
        Camera.CameraInfo[] infos = CameraHolder.getInstance().getCameraInfos();
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /** The display rotation in degrees: 0, 90, 180 or 270. */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** Clockwise degrees the preview is turned so it stands upright on the display. */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = CameraHolder.getInstance().getCameraInfos()[cameraId];
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360; // compensate the mirror
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The rotation to write into the JPEG for a device orientation in degrees. */
    public static int getJpegRotation(int cameraId, int orientation) {
        Camera.CameraInfo info = CameraHolder.getInstance().getCameraInfos()[cameraId];
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return info.orientation;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - orientation + 360) % 360;
        }
        return (info.orientation + orientation) % 360;
    }

    /**
     * Rounds the sensor orientation to a multiple of 90. The previous value is kept until the
     * angle is more than 45 + ORIENTATION_HYSTERESIS degrees away from it.
     */
    public static int updateOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = dist >= 45 + ORIENTATION_HYSTERESIS;
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    /**
     * The preview size whose ratio is within 0.05 of targetRatio and whose height is closest to
     * the screen's short side; any size closest in height when none matches the ratio.
     */
    public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes,
                                                   double targetRatio) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int targetHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (targetHeight <= 0) {
            targetHeight = sizes.get(0).height;
        }
        Camera.Size optimal = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.05) {
                continue;
            }
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimal = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        if (optimal == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimal;
    }

    /** The supported range with the highest maximum FPS, or null when none is reported. */
    public static int[] getSupportedPreviewFpsRange(Camera.Parameters params) {
        List<int[]> ranges = params.getSupportedPreviewFpsRange();
        if (ranges == null || ranges.isEmpty()) {
            return null;
        }
        int[] best = ranges.get(0);
        for (int[] range : ranges) {
            if (range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] > best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]) {
                best = range;
            }
        }
        return best;
    }

    public static boolean isSupported(String value, List<String> supported) {
        return supported != null && supported.indexOf(value) >= 0;
    }

    public static boolean isFocusAreaSupported(Camera.Parameters params) {
        return params.getMaxNumFocusAreas() > 0
                && isSupported(Camera.Parameters.FOCUS_MODE_AUTO, params.getSupportedFocusModes());
    }

    public static boolean isMeteringAreaSupported(Camera.Parameters params) {
        return params.getMaxNumMeteringAreas() > 0;
    }

    public static boolean isAutoExposureLockSupported(Camera.Parameters params) {
        return "true".equals(params.get("auto-exposure-lock-supported"));
    }

    public static boolean isAutoWhiteBalanceLockSupported(Camera.Parameters params) {
        return "true".equals(params.get("auto-whitebalance-lock-supported"));
    }

    /** Writes the GPS fields of loc, or clears them when loc is null. */
    public static void setLocation(Camera.Parameters params, Location loc) {
        params.removeGpsData();
        if (loc == null) {
            return;
        }
        params.setGpsLatitude(loc.getLatitude());
        params.setGpsLongitude(loc.getLongitude());
        params.setGpsTimestamp(loc.getTime() / 1000);
        if (loc.hasAltitude()) {
            params.setGpsAltitude(loc.getAltitude());
        } else {
            params.setGpsAltitude(0);
        }
        if (loc.getProvider() != null) {
            params.setGpsProcessingMethod(loc.getProvider().toUpperCase(Locale.US));
        }
    }

    /** An HD preview draws the window in 32-bit colour. */
    public static void setHdPreview(Window window, boolean hdPreview) {
        window.setFormat(hdPreview ? PixelFormat.RGBA_8888 : PixelFormat.OPAQUE);
    }

    /** The picture's file name; a second shot in the same second gets _1, a third _2, and so on. */
    public static String createName(long dateTaken) {
        synchronized (NAME_FORMAT) {
            String name = NAME_FORMAT.format(new Date(dateTaken));
            if (dateTaken / 1000 != lastNameSecond) {
                lastNameSecond = dateTaken / 1000;
                sameSecondCount = 0;
                return name;
            }
            return name + "_" + ++sameSecondCount;
        }
    }

    /**
     * The picture turned upright by its EXIF orientation and mirrored left to right, as a new JPEG;
     * null when it cannot be decoded.
     */
    public static byte[] copyBytes(byte[] jpeg) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postRotate(ExifHelper.getOrientation(ExifHelper.readExif(jpeg)));
        m.postScale(-1, 1);
        Bitmap mirrored = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!mirrored.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
            return null;
        }
        return out.toByteArray();
    }

    public static Bitmap decodeBitmap(byte[] jpeg, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
    }

    /** Decodes with the smallest power-of-two sample size that keeps at most maxPixels pixels. */
    public static Bitmap decodeJpeg(byte[] jpeg, int maxPixels) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while ((long) (bounds.outWidth / sample) * (bounds.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        return decodeBitmap(jpeg, sample);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
