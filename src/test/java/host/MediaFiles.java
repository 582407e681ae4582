package host;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import android.os.Looper;

import app.util.StoragePaths;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/** Media the gallery tests place: a file of a few bytes with its MediaStore row, as a camera or a copy leaves them. */
public final class MediaFiles {
    private MediaFiles() {
    }

    /** The file name in dir and its row in collection; dateTaken null leaves the column out. */
    public static Uri place(Uri collection, File dir, String name, String mime, Long dateTaken) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        if (dateTaken != null) {
            values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        }
        return RuntimeEnvironment.getApplication().getContentResolver().insert(collection, values);
    }

    /** A JPEG photo in folder under external storage. */
    public static Uri photo(String folder, String name, Long dateTaken) throws Exception {
        return place(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new File(Environment.getExternalStorageDirectory(), folder), name, "image/jpeg", dateTaken);
    }

    /**
     * StoragePaths keeps the folders of the first test's storage: empties that storage and makes it
     * external storage again, so every test works in the same one. Returns its root.
     */
    public static File emptyStorage() throws Exception {
        File root = new File(StoragePaths.INSTANCE.getPicturesDir()).getParentFile();
        try (Stream<Path> files = Files.walk(root.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    /** Lets MediaStore's change notices (a reload a second after the last), the sync and the screens' loads run out. */
    public static void settle() throws Exception {
        GalleryRepository repository = GalleryRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        for (int round = 0; round < 4; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            for (int i = 0; i < 500 && repository.hasPendingChanges(); i++) {
                Thread.sleep(10);
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
