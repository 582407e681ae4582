/*
 * Tests TrashSource through a full cycle on two images that exist both in a test MediaStore
 * provider and in an in-memory database. Moving image 1 to trash sets its MediaStore is_trashed to
 * 1, hides it from the visible list and puts it in the recycled window. Recovering it clears the
 * flag and shows it again. Trashing and then deleting image 2 removes both its database row and
 * its MediaStore row. Every recycled query uses the same 15-day window start.
 */
package operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.gallery.dao.MediaDao;
import host.MediaStoreProvider;

/** Move to trash, the bin lists it, restore, delete forever: MediaStore and cgallery-db follow. */
@RunWith(RobolectricTestRunner.class)
public class TrashSourceTest {

    /**
     * Maps items to their ids in list order, so results can be compared as plain id lists.
     */
    private static List<Integer> ids(List<? extends MediaItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (MediaItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    /** MediaStore's is_trashed of the image, or null once its row is gone. */
    private static Integer trashed(ContentResolver resolver, int id) {
        // MATCH_INCLUDE makes the query return the row whether or not it is trashed; by default
        // MediaStore leaves trashed rows out.
        Bundle args = new Bundle();
        args.putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_INCLUDE);
        try (Cursor c = resolver.query(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id),
                new String[]{MediaStore.MediaColumns.IS_TRASHED}, args, null)) {
            // An empty cursor means the row was deleted, so the result is null rather than 0.
            return c.moveToFirst() ? c.getInt(0) : null;
        }
    }

    @Test
    public void trashRestoreAndDeleteForever() {
        MediaStoreProvider.install();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The rows get _ID 1 and 2 and the paths 1.jpg and 2.jpg, so each row lines up with the
        // database image of the same id.
        for (int id = 1; id <= 2; id++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns._ID, id);
            row.put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/Camera/" + id + ".jpg");
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        AppMediaDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class)
                .allowMainThreadQueries().build();
        MediaDao dao = db.mediaDao();
        dao.insertImages(Arrays.asList(new ImageItem(1), new ImageItem(2)));
        TrashSource trash = new TrashSource(dao, resolver);
        // The recycled queries count items trashed after a point 15 days before now, so items
        // trashed during the test fall inside the window.
        long windowStart = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15);

        // moveToTrash returns the items it moved, here only image 1.
        assertEquals(Arrays.asList(1), ids(trash.moveToTrash(Arrays.asList(dao.getImageById(1)), null)));
        assertEquals(Integer.valueOf(1), trashed(resolver, 1));
        assertEquals(Arrays.asList(2), ids(dao.getVisibleImages()));
        assertEquals(1, dao.countRecycledSince(windowStart));
        assertEquals(Arrays.asList(1), ids(dao.getRecycledImagesAfter(windowStart)));

        trash.recover(dao.getRecycledImagesAfter(windowStart), null);
        assertEquals(Integer.valueOf(0), trashed(resolver, 1));
        // After recovery image 1 is visible again and listed after image 2, giving [2, 1].
        assertEquals(Arrays.asList(2, 1), ids(dao.getVisibleImages()));
        assertEquals(0, dao.countRecycledSince(windowStart));

        trash.moveToTrash(Arrays.asList(dao.getImageById(2)), null);
        // deleteForever receives every recycled item, at this point only image 2, and the resolver
        // used to delete its MediaStore row.
        trash.deleteForever(dao.getRecycledImagesAfter(windowStart), null, resolver);
        assertNull(dao.getImageById(2));
        // null here means the MediaStore row is gone, not just untrashed.
        assertNull(trashed(resolver, 2));
        db.close();
    }
}
