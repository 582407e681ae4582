/*
 * Drives the camera screen under Robolectric as a user would, with the camera device, GL surface,
 * on-screen renderer and native filter bridge served by the host shadows. Each test then checks
 * what a control did to the device parameters, to the views, or to MediaStore. Every test launches
 * through start(), which keeps the controller so that finish() can tear the activity down
 * afterwards. Controls are driven by performClick, by key events, or by synthetic touch events
 * from touch(), and the resulting work runs through StartApp.idle() or by moving the main looper's
 * clock forward. Saved pictures are counted as distinct MediaStore paths whose files are
 * non-empty, and awaitPictures polls for them.
 */
package com.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvaro.cfilters.CEffect;
import com.fenvaro.cfilters.CEffectCameraPreviewView;
import com.fenvaro.cfilters.CEffectFactory;
import com.fenvaro.cfilters.EffectListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import host.ShadowCameraDevice;
import host.ShadowGLSurfaceView;
import host.ShadowNativeFilterBridge;
import host.ShadowOnScreenRenderer;
import host.StartApp;

/** The camera screen's controls, each driven as a user would while the app runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowCameraDevice.class, ShadowCameraDevice.Profile.class, ShadowGLSurfaceView.class,
        ShadowOnScreenRenderer.class, ShadowNativeFilterBridge.class}, qualifiers = "w360dp-h640dp-xhdpi")
public class CameraControlsTest {
    // Null until start() runs, then read by finish() after each test.
    private ActivityController<? extends Activity> controller;

    // The app is launched with no intent and true as its second argument; the tests that pass
    // false start without permissions. The cast means any other launched activity fails here with
    // a ClassCastException.
    private CameraActivity start() throws Exception {
        controller = StartApp.launch(null, true);
        return (CameraActivity) controller.get();
    }

    @After
    public void finish() {
        // Closing the activity releases the device for the next test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** What the open device was last told. */
    private static Camera.Parameters device() {
        // Parameters are fetched anew on each call from the camera the shadow reports as opened,
        // so a read after the front/back toggle sees the newly opened device.
        return ShadowCameraDevice.opened().getParameters();
    }

    /** The distinct files of MediaStore's pictures, once written. */
    private static Set<String> savedFiles(Activity activity) {
        // Only the _data column, the file path, is read, for every row of the external images
        // table, with no selection and no sort order.
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, null)) {
            Set<String> saved = new HashSet<>();
            while (c.moveToNext()) {
                // A row counts only once its file has a length above zero, so a row inserted
                // before its bytes land is ignored. The set folds duplicate paths into one.
                if (new File(c.getString(0)).length() > 0) saved.add(c.getString(0));
            }
            return saved;
        }
    }

    // The number of distinct, non-empty picture files.
    private static int savedPictures(Activity activity) {
        return savedFiles(activity).size();
    }

    // Idles up to 200 rounds and stops early once count pictures exist, then returns the count it
    // finds. The result can fall below count, which the callers assert against, or exceed it. For
    // example, awaitPictures(activity, 1) with nothing saved idles until the first file is
    // written.
    private static int awaitPictures(Activity activity, int count) throws Exception {
        for (int i = 0; i < 200 && savedPictures(activity) < count; i++) {
            StartApp.idle();
        }
        return savedPictures(activity);
    }

    /** A finger on the middle of view, as the screen takes it: the view on top there gets it. */
    private static void tapOnScreen(Activity activity, View view) {
        // Window coordinates are used and both events go to the decor view, so the framework's hit
        // testing picks the view on top at that point, not necessarily view itself. For example, a
        // 100x50 view at (20, 300) is touched at (70, 325).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, x, y);
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_UP, x, y);
    }

    // Builds one event with one finger pointer per x,y pair in xy, with ids counting up from 0 and
    // pressure and size 1, and dispatches it to view. Four floats give two pointers; with an odd
    // count, the integer division drops the last value.
    private static void touch(View view, int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The down time and the event time are both now. After the pointer arrays come meta state
        // 0, button state 0, x and y precision 1, device 0, edge flags 0, the touchscreen source
        // and flags 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, pointers, props, coords, 0, 0, 1, 1, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        // Dispatch is finished with the event, so it goes back to the pool.
        event.recycle();
        // Puts 20 ms of SystemClock time between successive events, so a gesture's moves carry
        // increasing times.
        SystemClock.sleep(20);
    }

    @Test
    public void cameraToggleReopensTheDeviceAsTheFrontCamera() throws Exception {
        CameraActivity activity = start();
        // The first device is kept so its release can be checked after the switch.
        Camera back = ShadowCameraDevice.opened();
        // Id 0 is the camera opened at launch.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        activity.findViewById(R.id.camera_toggle_button).performClick();
        StartApp.idle();

        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(((ShadowCamera) Shadow.extract(back)).isReleased());
        assertTrue(((ShadowCamera) Shadow.extract(ShadowCameraDevice.opened())).isPreviewing());
        ImageView toggle = activity.findViewById(R.id.camera_toggle_button);
        // getCreatedFromResId names the drawable resource the icon was loaded from.
        assertEquals(R.drawable.selfie, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void flashButtonCyclesTheFlashModeOfTheDevice() throws Exception {
        CameraActivity activity = start();
        ImageView flash = activity.findViewById(R.id.flash_toggle_button);
        // At launch the device is in auto; each click moves it one step, to on and then to off.
        assertEquals("auto", device().getFlashMode());

        flash.performClick();
        StartApp.idle();
        assertEquals("on", device().getFlashMode());
        assertEquals(R.drawable.pref_ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());

        flash.performClick();
        StartApp.idle();
        assertEquals("off", device().getFlashMode());
    }

    @Test
    public void ratioMenuSetsTheDevicePictureSize() throws Exception {
        CameraActivity activity = start();
        Camera.Size size = device().getPictureSize();
        // The launch picture size, 800x600, is 4:3.
        assertEquals("800x600", size.width + "x" + size.height);

        activity.findViewById(R.id.picture_ratio_button).performClick();
        StartApp.idle();
        ViewGroup menu = activity.findViewById(R.id.v_menu_container);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The menu offers two ratios; the second is picked below.
        assertEquals(2, menu.getChildCount());
        menu.getChildAt(1).performClick();
        StartApp.idle();

        size = device().getPictureSize();
        assertEquals("1280x720", size.width + "x" + size.height);
        Camera.Size preview = device().getPreviewSize();
        // 1280/720 is about 1.778, so the preview's width over height must lie within 0.01 of
        // that, following the picture's ratio.
        assertEquals(16 / 9.0, (double) preview.width / preview.height, 0.01);
    }

    @Test
    public void timerCountsDownThenTakesThePicture() throws Exception {
        CameraActivity activity = start();
        // commit writes synchronously, so the shutter click below already sees a three-second
        // timer.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_camera_timer_key", "3").commit();

        activity.findViewById(R.id.shutter_button).performClick();
        StartApp.idle();
        View countDown = activity.findViewById(R.id.count_down_view);
        TextView remaining = activity.findViewById(R.id.count_down_remaining);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals("3", remaining.getText().toString());
        // Each second on the main looper's clock lowers the shown number by one, from 3 to 2 to 1.
        for (String left : new String[]{"2", "1"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left, remaining.getText().toString());
        }
        StartApp.idle();
        // Two seconds in, no picture exists yet.
        assertEquals(0, savedPictures(activity));

        // The third second ends the countdown: the picture is taken and the countdown view is
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, awaitPictures(activity, 1));
        assertEquals(View.INVISIBLE, countDown.getVisibility());
    }

    @Test
    public void pinchZoomsTheDevice() throws Exception {
        CameraActivity activity = start();
        View overlay = activity.findViewById(R.id.render_overlay);
        assertEquals(0, device().getZoom());
        // Two fingers spread apart along the screen's height to twice their distance.
        float x = overlay.getWidth() / 2f;
        float y = overlay.getHeight() / 2f;
        // The first finger goes down 200 px above the centre and the second 200 px below it, 400
        // px apart.
        touch(overlay, MotionEvent.ACTION_DOWN, x, y - 200);
        // The pointer index 1 is packed into the action by shifting it by
        // ACTION_POINTER_INDEX_SHIFT, which marks this as the second finger going down.
        touch(overlay, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x, y - 200, x, y + 200);
        // Seven moves of 40 px outward on each side end the fingers at y - 480 and y + 480, which
        // is 960 px apart, or 2.4 times the 400 px they started at.
        for (int step = 1; step <= 7; step++) {
            touch(overlay, MotionEvent.ACTION_MOVE, x, y - 200 - 40 * step, x, y + 200 + 40 * step);
        }
        // The second finger lifts first, at its last position, and then the first finger ends the
        // gesture.
        touch(overlay, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                x, y - 480, x, y + 480);
        touch(overlay, MotionEvent.ACTION_UP, x, y - 480);
        StartApp.idle();

        // The spread leaves the device's zoom value at 4, and the label shows 4.0x.
        assertEquals(4, device().getZoom());
        TextView label = activity.findViewById(R.id.v_zoom_label);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("4.0x", label.getText().toString());
    }

    @Test
    public void tapOnThePreviewFocusesThere() throws Exception {
        CameraActivity activity = start();
        View overlay = activity.findViewById(R.id.render_overlay);

        // The tap is given in the overlay's own coordinates, near its upper left corner.
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 200);
        touch(overlay, MotionEvent.ACTION_UP, 100, 200);
        StartApp.idle();

        assertNotNull(device().getFocusAreas());
        android.graphics.Rect area = device().getFocusAreas().get(0).rect;
        // The back sensor is turned by 90 degrees: the screen's upper left corner is the low x,
        // high y corner of the driver's -1000..1000 square.
        assertTrue(area.toString(), area.centerX() < -500 && area.centerY() > 500);
        // The tap also starts an autofocus on the device.
        assertTrue(((ShadowCamera) Shadow.extract(ShadowCameraDevice.opened())).hasRequestedAutoFocus());
    }

    @Test
    public void volumeKeyTakesAPicture() throws Exception {
        CameraActivity activity = start();
        assertEquals(0, savedPictures(activity));

        // A press of volume down, key down followed by key up, acts as the shutter.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));

        assertEquals(1, awaitPictures(activity, 1));
    }

    @Test
    public void twoShotsInOneSecondMakeTwoFiles() throws Exception {
        CameraActivity activity = start();
        // Both shots fall early in one second.
        while (System.currentTimeMillis() % 1000 > 200) {
            Thread.sleep(5);
        }
        View shutter = activity.findViewById(R.id.shutter_button);
        shutter.performClick();
        shutter.performClick();

        assertEquals(2, awaitPictures(activity, 2));
    }

    @Test
    public void anEffectTappedInThePanelReachesThePhotoThoughTheHeapIsCollectedBeforeItLoads() throws Exception {
        CameraActivity activity = start();
        // This click opens the panel whose second level holds the effects that are tapped below.
        activity.findViewById(R.id.permissions_button).performClick();
        StartApp.idle();
        CEffectCameraPreviewView preview = activity.findViewById(R.id.camera_preview_view);
        // The effect in place before any tap, kept so the loop below can tell when it has been
        // replaced.
        CEffect plain = preview.getCEffect();
        // The factory's one worker is held, so the tapped effect waits in its queue while the heap is collected.
        CountDownLatch held = holdEffectWorker(activity);
        // The first table effect, over the thumbnail.
        ViewGroup effects = activity.findViewById(R.id.panel_second_level);
        tapOnScreen(activity, effects.getChildAt(1));
        StartApp.idle();
        // A weak reference to a fresh object is cleared only once a collection has run, so
        // System.gc() is called up to 50 times until it clears. This shows a collection happened
        // while the tapped effect was still waiting.
        WeakReference<Object> probe = new WeakReference<>(new Object());
        for (int i = 0; i < 50 && probe.get() != null; i++) {
            System.gc();
        }
        // Releasing the worker lets the queued effect load; up to 100 idle rounds then wait for
        // the preview's effect to change from the plain one.
        held.countDown();
        for (int i = 0; i < 100 && preview.getCEffect() == plain; i++) {
            StartApp.idle();
        }
        assertNotSame(plain, preview.getCEffect());

        activity.findViewById(R.id.shutter_button).performClick();
        assertEquals(1, awaitPictures(activity, 1));
        Bitmap photo = BitmapFactory.decodeFile(savedFiles(activity).iterator().next());
        // The warm table turns the grey of the picture's lower half warm.
        int grey = photo.getPixel(photo.getWidth() / 2, photo.getHeight() * 3 / 4);
        assertTrue(Integer.toHexString(grey), Color.red(grey) - Color.blue(grey) > 20);

        // The shot closed the panel; it opens anew. The cool table tapped, then no effect before
        // the cool one loads: the next photo stays grey.
        Set<String> before = savedFiles(activity);
        activity.findViewById(R.id.permissions_button).performClick();
        StartApp.idle();
        effects = activity.findViewById(R.id.panel_second_level);
        // With the worker held again, the cool table (child 2) is tapped and then child 0, so the
        // later tap must decide the photo.
        held = holdEffectWorker(activity);
        effects.getChildAt(2).performClick();
        StartApp.idle();
        effects.getChildAt(0).performClick();
        StartApp.idle();
        held.countDown();
        // Twenty idle rounds give the released worker's result time to arrive before the shot.
        for (int i = 0; i < 20; i++) {
            StartApp.idle();
        }
        activity.findViewById(R.id.shutter_button).performClick();
        assertEquals(2, awaitPictures(activity, 2));
        Set<String> after = savedFiles(activity);
        // Removing the earlier paths leaves only the second photo.
        after.removeAll(before);
        photo = BitmapFactory.decodeFile(after.iterator().next());
        // Grey whether the picture was turned upright by an effect or keeps its rotation in EXIF.
        grey = photo.getPixel(photo.getWidth() * 3 / 4, photo.getHeight() * 3 / 4);
        // A red–blue gap under 10 at the lower-right pixel means no tint.
        assertTrue(Integer.toHexString(grey), Math.abs(Color.red(grey) - Color.blue(grey)) < 10);
    }

    /** Holds the effect factory's one worker until the returned latch is counted down. */
    private static CountDownLatch holdEffectWorker(Activity activity) throws InterruptedException {
        // working signals that onResult has been entered; held keeps that thread inside it.
        CountDownLatch working = new CountDownLatch(1);
        CountDownLatch held = new CountDownLatch(1);
        // The thread that delivers onResult blocks there until held is counted down, which keeps
        // the factory's worker busy.
        CEffectFactory.getInstance().loadFromAssets(0, activity.getAssets(), new EffectListener() {
            @Override
            public void onResult(CEffect effect) {
                working.countDown();
                try {
                    held.await();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the thread's interrupted state is not
                    // lost.
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public void onDone() {
            }
        });
        // Returns only once onResult has begun, so the worker is known to be held before the
        // caller taps.
        working.await();
        return held;
    }
}
