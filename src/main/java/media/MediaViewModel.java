/*
 * Finds the newest photo or video under a folder and posts it as LiveData. getLatestMedia reads
 * the folder given to setStoragePath, queries the image and video collections on one background
 * thread, and posts the item with the later date taken. onCleared shuts that thread down.
 */
package media;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The newest photo or video in the camera's storage folder, which the camera's thumbnail shows.
 */
public class MediaViewModel extends AndroidViewModel {
    private final MutableLiveData<MediaItem> latestMedia = new MutableLiveData<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile String storagePath;

    public MediaViewModel(@NonNull Application application) {
        super(application);
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    /**
     * Looks the newest item up again, off the main thread, and returns the LiveData it is posted
     * to (null when the folder holds none).
     */
    public LiveData<MediaItem> getLatestMedia() {
        ContentResolver resolver = getApplication().getContentResolver();
        // Copied now, so a later setStoragePath does not change a lookup that is already queued.
        String folder = storagePath;
        // The single-thread executor runs lookups one at a time in call order.
        executor.execute(() -> {
            ImageItem image = null;
            try (Cursor cursor = queryNewest(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    ImageItem.CREATOR.getProjection(), folder)) {
                if (cursor != null && cursor.moveToFirst()) {
                    image = ImageItem.CREATOR.fromCursor(cursor, false);
                }
            }
            VideoItem video = null;
            try (Cursor cursor = queryNewest(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VideoItem.CREATOR.getProjection(), folder)) {
                if (cursor != null && cursor.moveToFirst()) {
                    video = VideoItem.CREATOR.fromCursor(cursor);
                }
            }
            MediaItem latest = image;
            // The video wins only when it is strictly newer: for an image and a video both dated
            // 1000, the image is kept.
            if (video != null && (latest == null || video.getDateTaken() > latest.getDateTaken())) {
                latest = video;
            }
            // postValue is used because this runs off the main thread; null is posted when neither
            // query found an item.
            latestMedia.postValue(latest);
        });
        return latestMedia;
    }

    private static Cursor queryNewest(ContentResolver resolver, android.net.Uri collection,
                                      String[] projection, String folder) {
        // With a folder, this matches file paths under it, including subfolders; with null, the
        // whole collection is searched.
        String selection = folder == null ? null : MediaStore.MediaColumns.DATA + " LIKE ?";
        String[] args = folder == null ? null : new String[]{folder + "/%"};
        try {
            // Newest first, with the larger id breaking ties, so the first row is the newest item.
            return resolver.query(collection, projection, selection, args,
                    MediaStore.MediaColumns.DATE_TAKEN + " DESC, " + MediaStore.MediaColumns._ID + " DESC");
        } catch (RuntimeException e) {
            // A failed query gives null, which the caller treats as no item found.
            return null;
        }
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
