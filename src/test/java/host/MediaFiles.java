package host;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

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
}
