package core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fenvaro.lib.photos.editor.PhotoEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import editor.ui.EditorView2;
import processing.SaveConfig;

/**
 * Writes the editor's pictures: over the source photo when the config replaces the original,
 * otherwise as a new file in the config's folder (the shared Pictures folder when it names none),
 * listed in MediaStore so that the gallery shows it (from Android 10 a folder in shared storage is
 * written through MediaStore); in the config's format and quality.
 */
public class SaveHandler {
    private final Context context;
    private final EditorView2 editor;

    public SaveHandler(Context context, EditorView2 editor) {
        this.context = context;
        this.editor = editor;
    }

    /** The editor whose picture is saved. */
    public EditorView2 getEditor() {
        return editor;
    }

    /**
     * The uri of the written picture, or null when it could not be written.
     */
    public Uri save(Bitmap picture, SaveConfig config) {
        ContentResolver resolver = context.getContentResolver();
        if (config.isReplaceOriginal() && config.getSourceUri() != null) {
            try (OutputStream out = resolver.openOutputStream(config.getSourceUri(), "wt")) {
                return out != null && picture.compress(config.getFormat(), config.getQuality(), out) ? config.getSourceUri() : null;
            } catch (IOException | SecurityException e) {
                return null;
            }
        }
        String folder = TextUtils.isEmpty(config.getSavePath()) ? PhotoEditor.defaultOutput() : config.getSavePath();
        boolean png = config.getFormat() == Bitmap.CompressFormat.PNG;
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + (png ? ".png" : ".jpg");
        File file = new File(folder, name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.WIDTH, picture.getWidth());
        values.put(MediaStore.Images.Media.HEIGHT, picture.getHeight());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && file.getParent().startsWith(root)) {
            // From Android 10 a shared folder is written through MediaStore, its row hidden until
            // the picture is in.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, file.getParent().substring(root.length()));
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !picture.compress(config.getFormat(), config.getQuality(), out)) {
                    resolver.delete(uri, null, null);
                    return null;
                }
            } catch (IOException | SecurityException e) {
                resolver.delete(uri, null, null);
                return null;
            }
            ContentValues written = new ContentValues();
            written.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, written, null, null);
            return uri;
        }
        if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!picture.compress(config.getFormat(), config.getQuality(), out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 MediaStore lists no folder outside shared storage: the file is the result.
            return Uri.fromFile(file);
        }
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
