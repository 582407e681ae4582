/*
 * Opens camera 1 through CameraHolder, with ShadowCameraDevice in place of hardware. It sets a
 * picture size, takes a picture and checks that the JPEG the callback receives decodes at that
 * size. The holder is released after each test so a camera can be opened again.
 */
package com.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import host.ShadowCameraDevice;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowCameraDevice.class)
public class CameraAgentTest {

    @After
    public void tearDown() {
        CameraHolder.getInstance().release();
    }

    @Test
    public void takePictureHandsTheJpegCallbackAPictureOfTheRequestedSize() {
        // Registers the shadow's cameras; index 1 is then expected to face the front.
        ShadowCameraDevice.addCameras();
        CameraAgent.CameraProxy camera = CameraHolder.getInstance().open(1, null);
        Camera.Parameters params = camera.getParameters();
        params.setPictureSize(320, 240);
        camera.setParameters(params);
        // A one-slot array lets the lambda store the bytes, as it may capture only effectively
        // final locals.
        byte[][] jpeg = new byte[1][];

        // The callback goes through the main looper's handler, so it has run only once that looper
        // is idled below.
        camera.takePicture(new Handler(Looper.getMainLooper()), null, null, null,
                (data, proxy) -> jpeg[0] = data);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(jpeg[0]);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg[0], 0, jpeg[0].length);
        assertEquals(320, picture.getWidth());
        assertEquals(240, picture.getHeight());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT,
                CameraHolder.getInstance().getCameraInfos()[1].facing);
    }
}
