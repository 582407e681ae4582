package com.android.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaSaveServiceTest {

    @Test
    public void savesTheJpegIntoTheCameraFolderAndMediaStore() throws Exception {
        MediaStoreProvider.install();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        MediaSaveService service = Robolectric.setupService(MediaSaveService.class);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] jpeg = out.toByteArray();
        Uri[] saved = new Uri[1];

        service.addImage(jpeg, "IMG_20240101_120000", 1000L, null, 40, 30, 0, null,
                uri -> saved[0] = uri, resolver);
        for (int i = 0; i < 500 && saved[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(saved[0]);
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "width", "datetaken", "mime_type"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            File file = new File(c.getString(0));
            assertTrue(file.getPath(), file.getPath().endsWith("DCIM/Camera/IMG_20240101_120000.jpg"));
            assertArrayEquals(jpeg, Files.readAllBytes(file.toPath()));
            assertEquals(40, c.getInt(1));
            assertEquals(1000L, c.getLong(2));
            assertEquals("image/jpeg", c.getString(3));
        }
    }
}
