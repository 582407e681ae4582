/*
 * Starts the camera app under Robolectric at a 360 by 640 dp xhdpi screen, with shadows for the
 * camera device, the GL surface, the on-screen renderer and the native filter bridge. One test
 * checks the media permissions asked for at start. The other presses the shutter, waits for the
 * picture's MediaStore row and file, and checks the row against the file. It then waits for the
 * thumbnail to show the picture and follows the thumbnail's click to the viewer.
 */
package com.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.fenvaro.photos.gallery.detail.LibCameraDetailActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import host.ShadowCameraDevice;
import host.ShadowGLSurfaceView;
import host.ShadowNativeFilterBridge;
import host.ShadowOnScreenRenderer;
import host.StartApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowCameraDevice.class, ShadowCameraDevice.Profile.class, ShadowGLSurfaceView.class,
        ShadowOnScreenRenderer.class, ShadowNativeFilterBridge.class}, qualifiers = "w360dp-h640dp-xhdpi")
public class CameraActivityTest {

    // Reads path, id, width and height of every image row, in the provider's default order; the
    // caller closes the cursor.
    private static Cursor images(CameraActivity activity) {
        return activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "_id", "width", "height"}, null, null, null);
    }

    /** Waits until MediaStore holds count pictures, the last one's file written. */
    private static void awaitImages(CameraActivity activity, int count) throws Exception {
        // Gives up silently after 200 rounds, so a picture that never arrives surfaces as a failed
        // assertion in the caller.
        for (int i = 0; i < 200; i++) {
            StartApp.idle();
            try (Cursor c = images(activity)) {
                if (c.getCount() >= count && c.moveToLast() && new File(c.getString(0)).length() > 0) return;
            }
        }
    }

    /** The start asks to read the videos the gallery lists along with the photos, as the manifest declares. */
    @Test
    public void theStartAsksToReadPhotosAndVideos() throws Exception {
        CameraActivity activity = (CameraActivity) StartApp.launch(null, false).get();
        // getLastRequestedPermission holds only the latest request, so both media permissions must
        // be in that one call.
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(List.of(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)));
        // The package must also declare the video permission, since Android grants no runtime
        // permission the manifest leaves out.
        String[] declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.READ_MEDIA_VIDEO));
    }

    // A picture counts as shown when the pixel in the middle column, a quarter of the way down, is
    // strongly blue. A drawable that isn't a BitmapDrawable counts as not shown yet.
    private static boolean showsPicture(ImageView thumbnail) {
        if (!(thumbnail.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        return Color.blue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 4)) > 200;
    }

    /** Shutter, the picture in the camera folder and MediaStore, the thumbnail, and its click to the camera roll. */
    @Test
    public void shutterSavesThePictureAndTheThumbnailOpensIt() throws Exception {
        CameraActivity activity = (CameraActivity) StartApp.launch(null, true).get();

        ImageView thumbnail = activity.findViewById(R.id.camera_thumbnail);
        activity.findViewById(R.id.shutter_button).performClick();
        awaitImages(activity, 1);

        long id;
        try (Cursor c = images(activity)) {
            // Exactly one row, for the one shutter press.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            id = c.getLong(1);
            File file = new File(c.getString(0));
            assertTrue(file.getPath(), file.isFile() && file.length() > 0);
            // The file lands directly in Storage.DEFAULT_DIRECTORY, not in a subfolder.
            assertEquals(Storage.DEFAULT_DIRECTORY, file.getParent());
            // The row gives the size of the file as stored (the EXIF orientation turns it).
            BitmapFactory.Options stored = new BitmapFactory.Options();
            stored.inJustDecodeBounds = true;
            // Decoding bounds only reads the stored width and height without building the pixels.
            BitmapFactory.decodeFile(file.getPath(), stored);
            assertEquals(stored.outWidth + "x" + stored.outHeight, c.getInt(2) + "x" + c.getInt(3));
        }
        // The thumbnail then shows the new picture, once saved: upright, its upper half is blue.
        for (int i = 0; i < 100 && !showsPicture(thumbnail); i++) {
            StartApp.idle();
        }
        // After up to 100 rounds of idling, the thumbnail must show the new picture.
        assertTrue(showsPicture(thumbnail));

        // The click should start LibCameraDetailActivity with the content Uri built from the saved
        // row's id.
        thumbnail.performClick();
        StartApp.idle();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibCameraDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), viewer.getData());
    }
}
