package operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.gallery.dao.MediaDao;

/** Move to trash, the bin lists it, restore, delete forever: MediaStore and cgallery-db follow. */
@RunWith(RobolectricTestRunner.class)
public class TrashSourceTest {
    static final List<String> CALLS = new ArrayList<>();

    /** Records MediaStore's trash updates and deletes, each of one row. */
    public static class TestMediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            CALLS.add("delete " + uri.getLastPathSegment());
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            CALLS.add("trashed=" + values.getAsInteger(MediaStore.MediaColumns.IS_TRASHED) + " " + uri.getLastPathSegment());
            return 1;
        }
    }

    private static List<Integer> ids(List<? extends MediaItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (MediaItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void trashRestoreAndDeleteForever() {
        CALLS.clear();
        Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
        AppMediaDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class)
                .allowMainThreadQueries().build();
        MediaDao dao = db.mediaDao();
        dao.insertImages(Arrays.asList(new ImageItem(1), new ImageItem(2)));
        TrashSource trash = new TrashSource(dao, RuntimeEnvironment.getApplication().getContentResolver());
        long windowStart = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15);

        assertEquals(Arrays.asList(1), ids(trash.moveToTrash(Arrays.asList(dao.getImageById(1)), null)));
        assertEquals(Arrays.asList(2), ids(dao.getVisibleImages()));
        assertEquals(1, dao.countRecycledSince(windowStart));
        assertEquals(Arrays.asList(1), ids(dao.getRecycledImagesAfter(windowStart)));

        trash.recover(dao.getRecycledImagesAfter(windowStart), null);
        assertEquals(Arrays.asList(2, 1), ids(dao.getVisibleImages()));
        assertEquals(0, dao.countRecycledSince(windowStart));

        trash.moveToTrash(Arrays.asList(dao.getImageById(2)), null);
        trash.deleteForever(dao.getRecycledImagesAfter(windowStart), null,
                RuntimeEnvironment.getApplication().getContentResolver());
        assertNull(dao.getImageById(2));
        assertEquals(Arrays.asList("trashed=1 1", "trashed=0 1", "trashed=1 2", "delete 2"), CALLS);
        db.close();
    }
}
