/*
 * Drives the camera in video mode under Robolectric, with the recorder and its retriever shadowed
 * as well, through the video camera action and ACTION_VIDEO_CAPTURE. start() empties storage,
 * grants RECORD_AUDIO if asked, launches with the action and an optional EXTRA_OUTPUT, and
 * requires VideoModule to be current. record() presses the shutter, lets two seconds of looper
 * time pass, and presses it again. awaitVideos and awaitFinish then idle until MediaStore lists
 * whole videos or the activity finishes. Results are checked through MediaStore rows, the result
 * intent, and the MP4 header.
 */
package com.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.fenvaro.photos.gallery.detail.LibCameraDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import host.MediaFiles;
import host.ShadowCameraDevice;
import host.ShadowCameraRecorder;
import host.ShadowGLSurfaceView;
import host.ShadowNativeFilterBridge;
import host.ShadowOnScreenRenderer;
import host.StartApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowCameraDevice.class, ShadowCameraDevice.Profile.class, ShadowGLSurfaceView.class,
        ShadowOnScreenRenderer.class, ShadowNativeFilterBridge.class, ShadowCameraRecorder.class,
        ShadowCameraRecorder.Retriever.class},
        qualifiers = "w360dp-h640dp-xhdpi")
public class VideoModuleTest {
    // The permission video recording asks for; start() may grant it, and the permission tests
    // answer it by hand.
    private static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};

    private static Activity start(String action, Uri output, boolean audio) throws Exception {
        // Storage is emptied first so that video counts start from zero.
        MediaFiles.emptyStorage();
        if (audio) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(AUDIO);
        }
        Intent intent = new Intent(action);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        Activity activity = StartApp.launch(intent, true).get();
        // Fails early if the action did not bring up the video module.
        assertTrue(((CameraActivity) activity).getCurrentModule() instanceof VideoModule);
        return activity;
    }

    /** Two seconds pass on the device's clock. */
    private static void twoSeconds() throws Exception {
        // Advances the main looper's clock by two seconds, running what falls due, then idles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StartApp.idle();
    }

    /** The shutter starts a video and, two seconds later, stops it. */
    private static void record(Activity activity) throws Exception {
        View shutter = activity.findViewById(R.id.shutter_button);
        shutter.performClick();
        twoSeconds();
        shutter.performClick();
        StartApp.idle();
    }

    private static Cursor videos(Activity activity) {
        // Column indices used below: 0 _id, 1 _data, 2 _display_name, 3 mime_type, 4 duration, 5
        // width, 6 height, 7 _size. Rows are sorted by _id, so the last row is the newest insert.
        return activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_data", "_display_name", "mime_type", "duration", "width", "height", "_size"},
                null, null, "_id");
    }

    /** Waits until MediaStore lists count videos, the last one's file written whole. */
    private static void awaitVideos(Activity activity, int count) throws Exception {
        // Returns without failing after 200 rounds; the callers' later assertions catch a
        // shortfall.
        for (int i = 0; i < 200; i++) {
            StartApp.idle();
            try (Cursor c = videos(activity)) {
                // Done when at least count rows exist and the last row's file length equals its
                // _size.
                if (c.getCount() >= count && c.moveToLast() && new File(c.getString(1)).length() == c.getLong(7)) {
                    return;
                }
            }
        }
    }

    private static void awaitFinish(Activity activity) throws Exception {
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            StartApp.idle();
        }
        assertTrue(activity.isFinishing());
    }

    /** An MP4 (ftyp first) with an H.264 track. */
    private static void assertVideo(File file) throws Exception {
        // ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets. Bytes 4 to
        // 8 hold the first box's type, after its four-byte size.
        String head = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertEquals(file.getPath(), "ftyp", head.substring(4, 8));
        // avcC is the box holding the H.264 decoder configuration.
        assertTrue(file.getPath(), head.contains("avcC"));
    }

    private static int thumbnailColor(ImageView thumbnail) {
        if (!(thumbnail.getDrawable() instanceof BitmapDrawable)) {
            // Returns 0 while no bitmap is shown, a value that never equals Color.BLUE; otherwise
            // it returns the pixel a quarter across and halfway down.
            return 0;
        }
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
    }

    /** Two recordings in a row: two videos in the camera folder and MediaStore; the thumbnail opens the newest. */
    @Test
    public void twoRecordingsGiveTwoVideosAndTheThumbnailOpensTheNewest() throws Exception {
        Activity activity = start(MediaStore.INTENT_ACTION_VIDEO_CAMERA, null, true);
        ImageView thumbnail = activity.findViewById(R.id.camera_thumbnail);
        record(activity);
        awaitVideos(activity, 1);
        record(activity);
        awaitVideos(activity, 2);

        long newest = -1;
        try (Cursor c = videos(activity)) {
            assertEquals(2, c.getCount());
            while (c.moveToNext()) {
                // After the loop this holds the last row's _id, the largest one.
                newest = c.getLong(0);
                File file = new File(c.getString(1));
                assertEquals(Storage.DEFAULT_DIRECTORY, file.getParent());
                // The expected name is VID_, an eight-digit date, a six-digit time, an optional _1
                // for a second file named in the same second, then .mp4.
                assertTrue(c.getString(2), c.getString(2).matches("VID_\\d{8}_\\d{6}(_1)?\\.mp4"));
                assertEquals(file.getName(), c.getString(2));
                assertEquals("video/mp4", c.getString(3));
                // As long as it recorded: two seconds and what the screen's work added.
                assertTrue(String.valueOf(c.getLong(4)), c.getLong(4) >= 2000 && c.getLong(4) < 3000);
                // Both recordings are 640x480.
                assertEquals(640, c.getInt(5));
                assertEquals(480, c.getInt(6));
                assertEquals(file.length(), c.getLong(7));
                assertVideo(file);
            }
        }
        // The thumbnail shows the newest video's first frame (blue on the left), and opens it.
        for (int i = 0; i < 100 && thumbnailColor(thumbnail) != Color.BLUE; i++) {
            StartApp.idle();
        }
        assertEquals(Color.BLUE, thumbnailColor(thumbnail));
        thumbnail.performClick();
        StartApp.idle();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibCameraDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, newest), viewer.getData());
    }

    @Test
    public void videoCaptureReturnsTheUriOfTheSavedVideo() throws Exception {
        Activity activity = start(MediaStore.ACTION_VIDEO_CAPTURE, null, true);
        record(activity);
        awaitFinish(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        try (Cursor c = videos(activity)) {
            assertTrue(c.moveToFirst());
            assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getLong(0)),
                    shadowOf(activity).getResultIntent().getData());
        }
    }

    @Test
    public void videoCaptureWritesTheVideoToExtraOutput() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "capture.mp4");
        Activity activity = start(MediaStore.ACTION_VIDEO_CAPTURE, Uri.fromFile(out), true);
        record(activity);
        awaitFinish(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(out), shadowOf(activity).getResultIntent().getData());
        assertVideo(out);
        try (Cursor c = videos(activity)) {
            // With EXTRA_OUTPUT, the video goes only to that file, and MediaStore gets no row.
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void cancelDuringAVideoCaptureDropsItAndGivesResultCanceled() throws Exception {
        Activity activity = start(MediaStore.ACTION_VIDEO_CAPTURE, null, true);
        View cancel = activity.findViewById(R.id.cancel_btn);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        activity.findViewById(R.id.shutter_button).performClick();
        twoSeconds();
        // Cancel is pressed while recording, two seconds in.
        cancel.performClick();
        awaitFinish(activity);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        try (Cursor c = videos(activity)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void aRefusedAudioPermissionLeavesTheVideoStoppedAndTheNextTapAsksAgain() throws Exception {
        CameraActivity activity = (CameraActivity) start(MediaStore.INTENT_ACTION_VIDEO_CAMERA, null, false);
        View shutter = activity.findViewById(R.id.shutter_button);
        shutter.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request is answered as denied.
        activity.onRequestPermissionsResult(request.requestCode, AUDIO, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.isVideoActive());

        shutter.performClick();
        // The second tap makes a new request rather than reusing the first.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isVideoActive());
    }

    @Test
    public void withoutTheAudioPermissionTheShutterAsksAndRecordingGoesOnOnceGranted() throws Exception {
        CameraActivity activity = (CameraActivity) start(MediaStore.INTENT_ACTION_VIDEO_CAMERA, null, false);
        View shutter = activity.findViewById(R.id.shutter_button);
        shutter.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // Video is already active while the request is pending.
        assertTrue(activity.isVideoActive());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(AUDIO);
        // The grant is given to the app and then reported; recording runs two more seconds before
        // the shutter stops it.
        activity.onRequestPermissionsResult(request.requestCode, AUDIO, new int[]{PackageManager.PERMISSION_GRANTED});
        twoSeconds();
        shutter.performClick();
        awaitVideos(activity, 1);

        assertFalse(activity.isVideoActive());
        try (Cursor c = videos(activity)) {
            assertTrue(c.moveToFirst());
            // The duration counts only the two seconds after the grant, with under a second more,
            // so it lies in 2000..2999 ms.
            assertTrue(String.valueOf(c.getLong(4)), c.getLong(4) >= 2000 && c.getLong(4) < 3000);
        }
    }
}
