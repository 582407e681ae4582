/*
 * Tests SaveTask as run by a ProcessingService set up by Robolectric, with native graphics so
 * bitmaps hold real pixels. Each test builds a SaveConfig, usually from a 60x40 red-and-blue PNG
 * in the cache folder. It queues a task through save and waits until the result listener reports a
 * uri or a failure. Uris, progress percentages and the failure flag collect in fields shared by
 * all saves in one test, so later saves index into the same lists.
 */
package processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.fenvaro.photos.imageprocs.ProcessingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import core.ResultCallback;
import core.SaveHandler;
import core.SaveRequest;
import host.MediaStoreProvider;
import layer.LayerItem;
import saving.ItemProgressListener;

/**
 * The editor's save as the processing service runs it: the picture within the config's size, in its
 * format and quality, in its folder and in MediaStore, the uri to the result listener.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so each test gets its own service and empty
     * lists.
     */
    private final ProcessingService service = Robolectric.setupService(ProcessingService.class);
    private final List<Integer> progress = new ArrayList<>();
    private final List<Uri> saved = new ArrayList<>();
    /**
     * Set by onSaveFailed; it stops the wait loop and lets the empty-config test assert the
     * failure.
     */
    private boolean failed;

    /** A 60x40 photo, its left half red and its right half blue. */
    private Uri photo() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to x 0 to 29 makes drawColor paint only the left half red; the right half keeps
        // the blue from eraseColor.
        canvas.clipRect(0, 0, 30, 40);
        canvas.drawColor(Color.RED);
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps the pixel colours exact for the checks made on the saved result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private void save(SaveConfig config) throws InterruptedException {
        SaveTask task = new SaveTask("{}", new SaveHandler(context, null), new SaveRequest(config), config);
        task.setResultListener(new ResultCallback<Uri>() {
            @Override
            public void onResult(Uri uri) {
                saved.add(uri);
            }

            @Override
            public void onSaveFailed() {
                failed = true;
            }
        });
        task.setProgressListener(new ItemProgressListener() {
            @Override
            public void onItemProgress(LayerItem layerItem, int percent) {
                progress.add(percent);
            }
        });
        // Counts the uris already saved, so the loop waits for this save's result and not an
        // earlier one.
        int before = saved.size();
        service.addItem(task);
        // Polls up to 500 times, about five seconds, sleeping 10 ms and idling the main looper
        // each round so that results posted there reach the listener. The loop stops early on a
        // new uri or a failure. A timeout does not fail the test here; the later asserts do.
        for (int i = 0; i < 500 && saved.size() == before && !failed; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String dataOf(Uri uri) {
        // Reads the file path that MediaStore records for the saved uri.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void pictureIsWrittenWithinTheConfigSizeInItsFormatIntoItsFolderAndMediaStore() throws Exception {
        MediaStoreProvider.install();
        // The folder is under external storage, so the result is entered in MediaStore and its uri
        // is resolved to a file through dataOf.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Edited");
        SaveConfig config = new SaveConfig(folder.getAbsolutePath());
        config.setSourceUri(photo());
        config.setFormat(config.parseFormat("PNG"));
        // The 60x40 photo keeps its proportions within a 30x30 save.
        config.setSize(30, 30);

        save(config);

        File file = new File(dataOf(saved.get(0)));
        assertEquals(folder, file.getParentFile());
        assertTrue(file.getName().endsWith(".png"));
        Bitmap written = BitmapFactory.decodeFile(file.getPath());
        assertEquals(30, written.getWidth());
        // Fitting 60x40 into 30x30 scales both sides by 0.5, giving 30x20.
        assertEquals(20, written.getHeight());
        assertEquals(Color.RED, written.getPixel(5, 10));
        // At half scale, x 5 falls in the red left half (0 to 14) and x 25 in the blue right half
        // (15 to 29).
        assertEquals(Color.BLUE, written.getPixel(25, 10));
        // The last reported percent is 100, the end of the progress run.
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void jpegQualityReachesTheFile() throws Exception {
        // No format is set, and the saved name is expected to end in .jpg.
        SaveConfig best = new SaveConfig(new File(context.getFilesDir(), "out").getPath());
        best.setSourceUri(photo());
        best.setQuality(100);
        SaveConfig low = new SaveConfig(new File(context.getFilesDir(), "out").getPath());
        // Reusing the first config's source uri keeps the input the same, so only the quality
        // differs.
        low.setSourceUri(best.getSourceUri());
        low.setQuality(5);

        save(best);
        save(low);

        // A folder of the app's own: the files themselves, which MediaStore does not list.
        File bestFile = new File(saved.get(0).getPath());
        File lowFile = new File(saved.get(1).getPath());
        assertTrue(bestFile.getName().endsWith(".jpg"));
        // For the same picture, quality 5 gives a smaller file than quality 100.
        assertTrue(lowFile.length() < bestFile.length());
    }

    @Test
    public void nothingToSaveTellsTheListenerItFailed() throws Exception {
        // This config has a folder but no source uri, so the task reports onSaveFailed, no uri
        // arrives, and the wait loop ends on the failure flag.
        save(new SaveConfig(context.getFilesDir().getPath()));

        assertTrue(failed);
        assertTrue(saved.isEmpty());
    }
}
