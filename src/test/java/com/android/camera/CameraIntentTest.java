/*
 * Checks the camera screen's paths beyond its shutter controls. These cover the settings panel and
 * its preferences, the ACTION_IMAGE_CAPTURE review and result, how the camera actions resolve, the
 * permission flow, GPS EXIF tags, and sounds. Each test launches its own activity with StartApp. A
 * test that needs a picture goes through shoot(), which clicks the shutter and polls MediaStore
 * until the listed file's length matches its recorded size. Private state that no view exposes is
 * read by reflection through field().
 */
package com.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaActionSound;
import android.media.SoundPool;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.ui.SizeDialogPreference;
import com.android.camera.ui.StorageDialogPreference;
import com.android.camera.ui.TimerDialogPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;

import host.ShadowCameraDevice;
import host.ShadowGLSurfaceView;
import host.ShadowNativeFilterBridge;
import host.ShadowOnScreenRenderer;
import host.StartApp;

/**
 * Uses the same shadows and screen qualifiers as the controls tests: the camera, GL surface,
 * renderer and filter bridge come from the host shadows, on a 360x640 dp xhdpi screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowCameraDevice.class, ShadowCameraDevice.Profile.class, ShadowGLSurfaceView.class,
        ShadowOnScreenRenderer.class, ShadowNativeFilterBridge.class}, qualifiers = "w360dp-h640dp-xhdpi")
public class CameraIntentTest {

    /** Takes a picture with the shutter and returns the file MediaStore lists for it, once written whole. */
    private static File shoot(Activity activity) throws Exception {
        activity.findViewById(R.id.shutter_button).performClick();
        // Polls for up to 200 idle rounds. A file counts only once its length on disk equals the
        // _size MediaStore recorded, so a partly written file is never returned. Only the query's
        // first row is looked at.
        for (int i = 0; i < 200; i++) {
            StartApp.idle();
            try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_data", "_size"}, null, null, null)) {
                if (c.moveToFirst() && new File(c.getString(0)).length() == c.getLong(1)) {
                    return new File(c.getString(0));
                }
            }
        }
        // Fails the test when 200 rounds pass without a whole file.
        throw new AssertionError("no picture saved");
    }

    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight from the image header without decoding
        // pixels; a file that cannot be decoded leaves outWidth at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    @Test
    public void settingsOpenAfterTheInterstitialAndAChangedSizeReachesTheNextPicture() throws Exception {
        CameraActivity activity = (CameraActivity) StartApp.launch(null, true).get();
        // The gift view shows, with no paid item in it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gift_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gift_title).getVisibility());

        SettingsFragment settings = openSettings(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting).getVisibility());
        assertTrue(settings.findPreference("pref_camera_timer_key") instanceof TimerDialogPreference);
        assertTrue(settings.findPreference("pref_camera_storage_key") instanceof StorageDialogPreference);
        SizeDialogPreference size = settings.findPreference("pref_camera_picture_size_back");
        // The size the camera shoots at first.
        assertTrue(String.valueOf(size.getSummary()), String.valueOf(size.getSummary()).endsWith("(800x600)"));

        // Pick 1280x720 in the size dialog.
        size.performClick();
        StartApp.idle();
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, and the
        // loop skips them; the first row whose text contains 1280 is clicked.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && ((android.widget.TextView) holder.itemView).getText().toString().contains("1280")) {
                row = i;
                holder.itemView.performClick();
                break;
            }
        }
        assertTrue("no 1280x720 row", row >= 0);
        StartApp.idle();
        // Back closes the settings, and a second of looper time lets the closing finish before
        // visibility is checked.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        StartApp.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.setting).getVisibility());

        BitmapFactory.Options picture = bounds(shoot(activity));
        // Comparing max and min lets the check hold whether the JPEG is stored upright or rotated.
        assertEquals(1280, Math.max(picture.outWidth, picture.outHeight));
        assertEquals(720, Math.min(picture.outWidth, picture.outHeight));
    }

    private static SettingsFragment openSettings(CameraActivity activity) throws Exception {
        // The button puts a SettingsFragment into setting_fragment_holder; the cast fails if any
        // other fragment sits there.
        activity.findViewById(R.id.setting_btn).performClick();
        StartApp.idle();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.setting_fragment_holder);
    }

    @Test
    public void settingsListTheCameraSettingsAndGridLinesShowAtOnce() throws Exception {
        CameraActivity activity = (CameraActivity) StartApp.launch(null, true).get();
        SettingsFragment settings = openSettings(activity);
        for (String key : new String[]{"pref_camera_recordlocation_key", "pref_camera_focusvoice_key",
                "pref_camera_pic_sound_key", "pref_hard_key_shutter", "pref_camera_mirror"}) {
            // Each key is passed as the message, so a missing preference is named in the failure.
            assertNotNull(key, settings.findPreference(key));
        }
        // The front camera's sizes are not known while the back camera is open.
        settings.findPreference("pref_camera_picture_size_front").performClick();

        // No assertion follows the front-size click above; it only has to run without throwing.
        settings.findPreference("pref_camera_reference_line_key").performClick();
        StartApp.idle();
        // showGuides is a private field of the focus overlay, read by reflection; the grid
        // preference click sets it without the camera reopening.
        assertTrue((Boolean) field(activity.findViewById(R.id.focus_overlay), "showGuides"));
    }

    @Test
    public void imageCaptureReviewsThePictureAndDoneWritesItToExtraOutput() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "capture.jpg");
        // The output is a file in the app's cache directory, passed as a file Uri in EXTRA_OUTPUT.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        Activity activity = StartApp.launch(intent, true).get();
        View shutter = activity.findViewById(R.id.shutter_button);
        shutter.performClick();
        View picture = activity.findViewById(R.id.camera_last_frame);
        // Up to 100 idle rounds are allowed for the taken picture to appear in review.
        for (int i = 0; i < 100 && picture.getVisibility() != View.VISIBLE; i++) StartApp.idle();

        // The review: the picture in place of the shutter, with its buttons.
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.INVISIBLE, shutter.getVisibility());
        // During review, camera_settings_button acts as done: clicking it finishes the activity
        // with RESULT_OK.
        View done = activity.findViewById(R.id.camera_settings_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_filter_button).getVisibility());
        assertFalse(activity.isFinishing());
        done.performClick();
        StartApp.idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A positive decoded width shows a readable image was written to the output file.
        assertTrue(bounds(out).outWidth > 0);
    }

    @Test
    public void otherAppsReachTheCameraByItsActions() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_IMAGE_CAPTURE_SECURE,
                MediaStore.ACTION_VIDEO_CAPTURE, MediaStore.INTENT_ACTION_VIDEO_CAMERA,
                MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE}) {
            // Each of the six actions is resolved with MATCH_DEFAULT_ONLY, and CameraActivity must
            // be the activity chosen; a null resolution is reported as null in the failure.
            ResolveInfo camera = packages.resolveActivity(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY);
            assertEquals(action, CameraActivity.class.getName(), camera == null ? null : camera.activityInfo.name);
        }
    }

    @Test
    public void imageCaptureOffersCancelItsRetakeShootsAgainAndBackLeaves() throws Exception {
        Activity activity = StartApp.launch(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), true).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_btn).getVisibility());
        View shutter = activity.findViewById(R.id.shutter_button);
        shutter.performClick();
        View picture = activity.findViewById(R.id.camera_last_frame);
        for (int i = 0; i < 100 && picture.getVisibility() != View.VISIBLE; i++) StartApp.idle();

        // During review, camera_mode_toggle acts as retake: the review picture goes, the shutter
        // returns, and the preview runs again.
        activity.findViewById(R.id.camera_mode_toggle).performClick();
        StartApp.idle();
        assertEquals(View.GONE, picture.getVisibility());
        assertEquals(View.VISIBLE, shutter.getVisibility());
        assertTrue(((ShadowCamera) Shadow.extract(ShadowCameraDevice.opened())).isPreviewing());
        // Back with no picture under review leaves the camera without one.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void imageCaptureWithoutExtraOutputReturnsASmallBitmap() throws Exception {
        // With quickCapture the shutter finishes the capture without waiting in review, so the
        // loop below only waits for the activity to finish.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra("android.intent.extra.quickCapture", true);
        Activity activity = StartApp.launch(intent, true).get();
        activity.findViewById(R.id.shutter_button).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) StartApp.idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap data = shadowOf(activity).getResultIntent().getParcelableExtra("data");
        // With no EXTRA_OUTPUT, the result carries the bitmap under the data extra, and it must
        // hold at most 51200 pixels; a 256x200 bitmap, for example, is exactly at that limit.
        assertTrue(data.getWidth() > 0 && data.getWidth() * data.getHeight() <= 51200);
    }

    @Test
    public void withoutPermissionsTheHintShowsAndGrantingThemBringsThePreview() throws Exception {
        // With false the app starts without its permissions, which brings up the hint.
        ActivityController<? extends Activity> controller = StartApp.launch(null, false);
        Activity activity = controller.get();
        View hint = activity.findViewById(R.id.experience_item_btn);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // With no camera open its controls stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.setting_btn).getVisibility());

        hint.performClick();
        // The first permission requested is CAMERA.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.CAMERA));
        // The system's permission screen covers the camera while the user grants.
        controller.pause();
        // Permissions are granted between pause and resume, so the resume path finds them and
        // opens the camera.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(StartApp.PERMISSIONS);
        controller.resume();
        StartApp.idle();

        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_btn).getVisibility());
        // The preview runs: the shutter takes a picture.
        assertTrue(shoot(activity).isFile());
    }

    @Test
    public void anInterruptedPermissionRequestOpensNoCamera() throws Exception {
        CameraActivity activity = (CameraActivity) StartApp.launch(null, false).get();
        activity.findViewById(R.id.experience_item_btn).performClick();
        // The request is interrupted: the answer names no permission.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[0], new int[0]);
        StartApp.idle();

        // cameraDevice is a private field of the current module, and it stays null when the answer
        // grants nothing.
        assertNull(field(activity.getCurrentModule(), "cameraDevice"));
    }

    @Test
    public void theGpsTagCarriesTheLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location recording is switched on before launch, so the module reads it when it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_camera_recordlocation_key", "on").commit();
        Activity activity = StartApp.launch(null, true).get();
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(48.8584);
        location.setLongitude(2.2945);
        location.setAccuracy(10);
        // Both timestamps are set to now before the shadow hands the location to the
        // LocationManager's listeners.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        StartApp.idle();

        // getLatLong reads the GPS tags back as decimal degrees, and the 1e-4 tolerance allows for
        // their rational encoding.
        double[] latLong = new ExifInterface(shoot(activity).getPath()).getLatLong();
        assertNotNull(latLong);
        assertEquals(48.8584, latLong[0], 1e-4);
        assertEquals(2.2945, latLong[1], 1e-4);
    }

    @Test
    public void focusAndShutterPlayTheirSounds() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_camera_focusvoice_key", true).commit();
        CameraActivity activity = (CameraActivity) StartApp.launch(null, true).get();
        // Focus key down; the test idles and then sleeps 200 ms of real time before checking the
        // sound.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_FOCUS));
        StartApp.idle();
        Thread.sleep(200);
        // The module's private focusSound player holds a SoundPool, and the pool's shadow records
        // each resource played.
        Object player = field(activity.getCurrentModule(), "focusSound");
        SoundPool pool = (SoundPool) field(player, "soundPool");
        assertTrue(((ShadowSoundPool) org.robolectric.shadow.api.Shadow.extract(pool)).wasResourcePlayed(R.raw.camera_focus));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_FOCUS));
        StartApp.idle();

        shoot(activity);
        // The single shot plays the shutter click exactly once.
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
    }

    private static Object field(Object owner, String name) throws Exception {
        // Only fields declared on owner's own runtime class are found, so a field declared only in
        // a superclass throws NoSuchFieldException; setAccessible lifts the private access check.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
