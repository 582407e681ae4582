/*
 * Robolectric tests, drawing with native graphics and with shadows for the GL view, the renderer
 * and the filter bridge, check two camera-effect paths: the preview view reporting its
 * SurfaceTexture once it is attached, and the JPEG effect processor turning a sideways picture
 * upright. The second test loads effect 2 from assets. It then feeds a generated half-blue,
 * half-red JPEG through the processor and decodes what the processor's callback receives. Latches
 * carry the asynchronous callbacks back to the test thread, and each is waited on for at most 10
 * seconds.
 */
package com.fenvaro.cfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import host.ShadowGLSurfaceView;
import host.ShadowNativeFilterBridge;
import host.ShadowOnScreenRenderer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowGLSurfaceView.class, ShadowOnScreenRenderer.class, ShadowNativeFilterBridge.class})
public class CameraEffectTest {

    @Test
    public void previewReportsItsTextureOnceLaidOutInAWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CEffectCameraPreviewView preview = new CEffectCameraPreviewView(activity);
        // A one-slot array, because the anonymous listener can only capture effectively final
        // locals; it stays null unless the texture becomes available.
        SurfaceTexture[] available = new SurfaceTexture[1];
        preview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                available[0] = surface;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true tells TextureView that it may release the texture itself once it
                // is destroyed.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        activity.setContentView(preview);
        // setContentView only queues the layout work on the paused main looper; idling runs that
        // work, and the listener is called during it, so the checks below see a texture.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(available[0]);
        // The texture handed to the listener must be the very object the view exposes, and isReady
        // must agree with it.
        assertSame(available[0], preview.getSurfaceTexture());
        assertTrue(preview.isReady());
    }

    @Test
    public void effectProcessorHandsBackTheRotatedPictureUpright() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same one-slot array pattern; the latch lets the test wait for the factory's
        // callback, which may arrive on another thread.
        CEffect[] effect = new CEffect[1];
        CountDownLatch loaded = new CountDownLatch(1);
        EffectListener listener = new EffectListener() {
            @Override
            public void onResult(CEffect result) {
                effect[0] = result;
                loaded.countDown();
            }

            @Override
            public void onDone() {
            }
        };
        CEffectFactory.getInstance().loadFromAssets(2, activity.getAssets(), listener);
        // await returns false on timeout, which fails the test here instead of going on with a
        // null effect.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        byte[][] result = new byte[1][];
        int[] size = new int[2];
        CountDownLatch processed = new CountDownLatch(1);
        EffectJpegProcessor processor = new EffectJpegProcessor(activity.getAssets(),
                (data, name, timestamp, width, height, location, rotation, tag) -> {
                    result[0] = data;
                    size[0] = width;
                    size[1] = height;
                    processed.countDown();
                });

        // The processor's size matches the 64 x 48 JPEG built below.
        processor.setSize(64, 48);
        // The request carries the effect, the JPEG bytes, the 64 x 48 source size and 90, the
        // quarter turn the processor is expected to undo; the remaining slots are null or 0.
        processor.process(new EffectJpegProcessor.ProcessRequest(effect[0], jpeg(64, 48), null, 0L, null,
                64, 48, 90, null));
        assertTrue(processed.await(10, TimeUnit.SECONDS));
        // Stopped only after the result has arrived, so processing is not cut short.
        processor.stop();

        Bitmap upright = BitmapFactory.decodeByteArray(result[0], 0, result[0].length);
        // A quarter turn swaps the sides: 64 x 48 goes in and 48 x 64 comes out, and the callback
        // must report the swapped size as well.
        assertEquals(48, upright.getWidth());
        assertEquals(64, upright.getHeight());
        assertEquals(48, size[0]);
        assertEquals(64, size[1]);
        // The blue left half of the sideways picture is its top once turned a quarter clockwise.
        assertTrue(Color.blue(upright.getPixel(24, 8)) > 200);
        // A clockwise turn sends source column x to output row x, so output row 8 comes from
        // column 8 (blue, left of 32) and row 56 from column 56 (red); the > 200 thresholds allow
        // for JPEG loss.
        assertTrue(Color.red(upright.getPixel(24, 56)) > 200);
    }

    /** A width x height JPEG, blue on the left half and red on the right. */
    private static byte[] jpeg(int width, int height) {
        // ARGB_8888, so the picture starts from full-colour pixels before compression.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // After everything is painted red, the clip limits the blue fill to columns 0 up to width
        // / 2, for example 0 to 32 when the width is 64.
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 95 keeps the flat colours close to pure red and pure blue.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }
}
