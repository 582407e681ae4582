package com.android.camera;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.MediaStoreHelper;
import app.util.StoragePaths;
import exif.Metadata;

/**
 * Saves the camera's JPEGs and videos in the background: each goes into the storage folder (the storage
 * setting, by default the gallery's DCIM/Camera) and into MediaStore, and its Uri comes back on
 * the main thread. The activity binds it and hands it to the module.
 */
public class MediaSaveService extends Service {
    private static final String TAG = "CAM_MediaSaveService";
    /** Pictures waiting to be written; at this count the module takes no more. */
    private static final int SAVE_TASK_LIMIT = 3;

    /** The module that is told of saves; it is set while the module runs. */
    public interface Listener {
    }

    public interface OnMediaSavedListener {
        void onMediaSaved(Uri uri);
    }

    public class LocalBinder extends Binder {
        public MediaSaveService getService() {
            return MediaSaveService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int pendingTasks;
    private Listener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isQueueFull() {
        return pendingTasks >= SAVE_TASK_LIMIT;
    }

    /**
     * Queues the JPEG under title (.jpg) taken at date; width, height and orientation go into
     * MediaStore, metadata (if any) into the file's EXIF. The listener gets the new Uri, or null
     * when the save failed.
     */
    public void addImage(final byte[] jpeg, final String title, final long date, final Location loc,
                         final int width, final int height, final int orientation, final Metadata metadata,
                         final OnMediaSavedListener l, final ContentResolver resolver) {
        final String dir = storageDir();
        queue(() -> save(jpeg, dir, title, date, width, height, orientation, metadata, resolver), l);
    }

    /**
     * Queues the video recorded into the file recorded (outside the storage folder) under title
     * (.mp4), taken at date: it moves into the storage folder and into MediaStore with its size and
     * duration in milliseconds. The listener gets the new Uri, or null when the save failed.
     */
    public void addVideo(final File recorded, final String title, final long date, final int width,
                         final int height, final long duration, final OnMediaSavedListener l,
                         final ContentResolver resolver) {
        final String dir = storageDir();
        queue(() -> saveVideo(recorded, dir, title, date, width, height, duration, resolver), l);
    }

    private String storageDir() {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_camera_storage_key", Storage.DEFAULT_DIRECTORY);
    }

    /** Runs save in the background and hands its Uri to l on the main thread. */
    private void queue(final Callable<Uri> save, final OnMediaSavedListener l) {
        pendingTasks++;
        executor.execute(() -> {
            Uri saved;
            try {
                saved = save.call();
            } catch (Exception e) {
                Log.e(TAG, "Failed to save", e);
                saved = null;
            }
            final Uri uri = saved;
            mainHandler.post(() -> {
                pendingTasks--;
                if (l != null) {
                    l.onMediaSaved(uri);
                }
            });
        });
    }

    /** The MediaStore values every saved picture and video has. */
    private static ContentValues mediaValues(String title, String name, long date, String mimeType,
                                             int width, int height, long size) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, date);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        values.put(MediaStore.MediaColumns.SIZE, size);
        return values;
    }

    private Uri saveVideo(File recorded, String dir, String title, long date, int width, int height,
                          long duration, ContentResolver resolver) {
        // Two videos started within one second get the same title: the later one is numbered.
        String unique = title;
        for (int i = 1; new File(dir, unique + ".mp4").exists(); i++) {
            unique = title + "_" + i;
        }
        String name = unique + ".mp4";
        File file = new File(dir, name);
        ContentValues values = mediaValues(unique, name, date, "video/mp4", width, height, recorded.length());
        values.put(MediaStore.Video.Media.RESOLUTION, width + "x" + height);
        values.put(MediaStore.Video.Media.DURATION, duration);
        if (!StoragePaths.INSTANCE.isScopedStorage()) {
            file.getParentFile().mkdirs();
            if (!recorded.renameTo(file)) {
                Log.e(TAG, "Failed to move video to " + file);
                return null;
            }
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        // With scoped storage MediaStore writes the file: it is copied from where it was recorded.
        Uri uri = MediaStoreHelper.INSTANCE.insertVideo(resolver, recorded.getAbsolutePath(),
                MediaStoreHelper.INSTANCE.getRelativePath(file, ""), values);
        if (uri != null) {
            recorded.delete();
        }
        return uri;
    }

    private Uri save(byte[] jpeg, String dir, String title, long date, int width, int height,
                     int orientation, Metadata metadata, ContentResolver resolver) {
        String name = title + ".jpg";
        File file = new File(dir, name);
        // With scoped storage MediaStore writes the file: the JPEG is staged in the cache first.
        boolean scoped = StoragePaths.INSTANCE.isScopedStorage();
        File target = scoped ? new File(getCacheDir(), name) : file;
        try {
            if (!scoped) {
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(target)) {
                out.write(jpeg);
            }
            if (metadata != null) {
                ExifInterface exif = new ExifInterface(target.getAbsolutePath());
                for (Map.Entry<String, String> tag : metadata.getTags().entrySet()) {
                    exif.setAttribute(tag.getKey(), tag.getValue());
                }
                exif.saveAttributes();
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to write image", e);
            return null;
        }
        ContentValues values = mediaValues(title, name, date, "image/jpeg", width, height, target.length());
        values.put(MediaStore.Images.Media.ORIENTATION, orientation);
        if (!scoped) {
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        String relativePath = MediaStoreHelper.INSTANCE.getRelativePath(file, "");
        Uri uri = MediaStoreHelper.INSTANCE.insertImage(resolver, target.getAbsolutePath(),
                relativePath, values);
        if (uri != null) {
            target.delete();
        }
        return uri;
    }
}
