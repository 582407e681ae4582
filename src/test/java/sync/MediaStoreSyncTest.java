package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.MediaDataSource;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gallery.dao.MediaDao;

/** A sync fills cgallery-db from MediaStore, and a later change (one added, one removed) reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreSyncTest {
    /** MediaStore's rows for the test: image ids, then video ids. */
    static final List<Integer> IMAGES = new ArrayList<>();
    static final List<Integer> VIDEOS = new ArrayList<>();

    /** Answers MediaStore's image and video queries with the rows above. */
    public static class TestMediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id : uri.getPath().contains("video") ? VIDEOS : IMAGES) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals(MediaStore.MediaColumns._ID) ? id
                            : projection[i].equals(MediaStore.MediaColumns.DATA) ? "/sdcard/DCIM/Camera/" + id + ".jpg"
                            : projection[i].equals(MediaStore.MediaColumns.DATE_TAKEN) ? 1_000L * id : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static List<Integer> ids(List<? extends MediaItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (MediaItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void syncFillsTheDatabaseAndFollowsChanges() {
        Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
        AppMediaDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class)
                .allowMainThreadQueries().build();
        MediaDao dao = db.mediaDao();
        List<MediaItem> inserted = new ArrayList<>();
        List<MediaItem> deleted = new ArrayList<>();
        MediaDataSource source = (MediaDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MediaDataSource.class}, (proxy, method, args) -> {
                    if (method.getName().equals("notifyItemsInserted")) {
                        inserted.addAll((List<MediaItem>) args[0]);
                    } else if (method.getName().equals("notifyItemsDeleted")) {
                        deleted.addAll((List<MediaItem>) args[0]);
                    }
                    return null;
                });
        AlbumSource albumSource = new AlbumSource(RuntimeEnvironment.getApplication(), dao, source);

        IMAGES.clear();
        VIDEOS.clear();
        IMAGES.addAll(Arrays.asList(2, 1));
        VIDEOS.add(3);
        albumSource.sync();
        assertEquals(Arrays.asList(2, 1), ids(dao.getVisibleImages()));
        assertEquals("/sdcard/DCIM/Camera/2.jpg", dao.getImageById(2).getPath());
        assertEquals(Arrays.asList(3), ids(dao.getVisibleVideos()));
        assertEquals(3, inserted.size());

        ImageItem kept = dao.getImageById(2);
        kept.setFavorite(true);
        dao.updateImage(kept);
        IMAGES.remove(Integer.valueOf(1));
        IMAGES.add(0, 4);
        inserted.clear();
        albumSource.sync();
        assertEquals(Arrays.asList(4, 2), ids(dao.getVisibleImages()));
        assertEquals(Arrays.asList(4), ids(inserted));
        assertEquals(Arrays.asList(1), ids(deleted));
        assertTrue(dao.getImageById(2).isFavorite());
        db.close();
    }
}
