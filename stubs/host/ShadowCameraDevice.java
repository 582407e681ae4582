package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Stand-in for the camera device (android.hardware.Camera) under Robolectric. Install it with
 * {@code @Config(shadows = ShadowCameraDevice.class)} and call {@link #addCameras()}: there is a
 * back camera (id 0) and a front camera (id 1), each with its camcorder profile (its recorder is
 * {@link ShadowCameraRecorder}). takePicture hands its JPEG callback a real JPEG of
 * the picture size set in the parameters, with the parameters' GPS position and rotation (as the
 * orientation) in its EXIF, and plays the shutter sound unless it was turned off; autofocus always succeeds, and the preview texture is
 * accepted and drawn nothing into; 1280x720 is added to the picture and preview sizes. The rest is Robolectric's ShadowCamera.
 */
@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {
    private static Camera opened;
    @RealObject
    private Camera camera;

    /** Reports a back camera (id 0, sensor at 90) and a front camera (id 1, sensor at 270). */
    public static void addCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        ShadowCameraRecorder.addProfiles();
    }

    /**
     * Like a device, each call hands out a copy of the device's parameters, so only what
     * setParameters sends reaches it. Robolectric's parameters gain a 16:9 picture and preview
     * size, so there is a ratio to choose, and a zoom of five steps.
     */
    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters params = super.getParameters();
        if (params.get("zoom-supported") == null) {
            for (String key : new String[]{"picture-size-values", "preview-size-values"}) {
                params.set(key, params.get(key) + ",1280x720");
            }
            params.set("zoom-supported", "true");
            params.set("max-zoom", 4);
            params.set("zoom-ratios", "100,150,200,300,400");
            params.set("zoom", 0);
        }
        return copy(params);
    }

    @Implementation
    protected void setParameters(Camera.Parameters params) {
        super.setParameters(copy(params));
    }

    private Camera.Parameters copy(Camera.Parameters params) {
        Camera.Parameters copy = org.robolectric.util.ReflectionHelpers.callConstructor(Camera.Parameters.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Camera.class, camera));
        copy.unflatten(params.flatten());
        return copy;
    }

    /** The device opened last. */
    public static Camera opened() {
        return opened;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        opened = ShadowCamera.open(cameraId);
        return opened;
    }

    @Implementation
    protected void setPreviewTexture(SurfaceTexture surfaceTexture) {
    }

    @Implementation
    protected void autoFocus(final Camera.AutoFocusCallback cb) {
        super.autoFocus(cb);
        post(() -> cb.onAutoFocus(true, camera));
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        takePicture(shutter, raw, null, jpeg);
    }

    /** Like a device, the callbacks come in order: shutter, raw, post view, then the JPEG. */
    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                               final Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size size = params.getPictureSize();
        final byte[] data = tagGps(encodeJpeg(size.width, size.height), params);
        post(() -> {
            // The device plays its shutter sound unless the app turned it off.
            if (isShutterSoundEnabled()) new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
            if (shutter != null) shutter.onShutter();
            if (raw != null) raw.onPictureTaken(null, camera);
            if (postview != null) postview.onPictureTaken(null, camera);
            if (jpeg != null) jpeg.onPictureTaken(data, camera);
        });
    }

    /** A width x height picture: grey with a blue left half, so a mirrored copy differs. */
    private static byte[] encodeJpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * Like a device, writes the GPS position the parameters carry into the JPEG's EXIF, and their
     * rotation as its orientation.
     */
    private static byte[] tagGps(byte[] jpeg, Camera.Parameters params) {
        String latitude = params.get("gps-latitude");
        String longitude = params.get("gps-longitude");
        String rotation = params.get("rotation");
        if ((latitude == null || longitude == null) && rotation == null) {
            return jpeg;
        }
        try {
            File file = File.createTempFile("gps", ".jpg");
            Files.write(file.toPath(), jpeg);
            ExifInterface exif = new ExifInterface(file.getPath());
            if (latitude != null && longitude != null) {
                exif.setLatLong(Double.parseDouble(latitude), Double.parseDouble(longitude));
            }
            if (rotation != null) {
                exif.resetOrientation();
                exif.rotate(Integer.parseInt(rotation));
            }
            exif.saveAttributes();
            byte[] tagged = Files.readAllBytes(file.toPath());
            file.delete();
            return tagged;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The device's JPEG quality table (CameraProfile): low, normal and high, as every device has. */
    @Implements(android.media.CameraProfile.class)
    public static class Profile {
        @Implementation
        protected static int native_get_num_image_encoding_quality_levels(int cameraId) {
            return 3;
        }

        @Implementation
        protected static int native_get_image_encoding_quality_level(int cameraId, int quality) {
            return new int[]{70, 85, 95}[quality];
        }
    }
}
