/*
 * AlbumSource.sync is run three times against one in-memory Room database and the MediaStore rows
 * reached through the app's ContentResolver. Each run is checked through the DAO's visible lists
 * and through what the sync reports to a recording MediaDataSource. The resolver rows, the
 * database and the recorded inserted and deleted lists carry over from one sync to the next, so
 * the steps must stay in this order.
 */
package sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.MediaDataSource;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gallery.dao.MediaDao;
import host.MediaStoreProvider;

/** A sync fills cgallery-db from MediaStore, and a later change (one added, one removed, one moved) reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreSyncTest {
    /**
     * Keeps the list order, so the assertions below check order as well as membership.
     */
    private static List<Integer> ids(List<? extends MediaItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (MediaItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    /** A MediaStore row whose id also orders it by date taken. */
    private static void insert(ContentResolver resolver, Uri collection, int id) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns._ID, id);
        row.put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/Camera/" + id + ".jpg");
        // Id 1 gets 1000 and id 2 gets 2000. The expected order [2, 1] therefore means the DAO
        // lists the later date taken first.
        row.put(MediaStore.MediaColumns.DATE_TAKEN, 1_000L * id);
        resolver.insert(collection, row);
    }

    @Test
    public void syncFillsTheDatabaseAndFollowsChanges() {
        MediaStoreProvider.install();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Room refuses queries on the main thread unless this is allowed, and the test calls the
        // DAO directly.
        AppMediaDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class)
                .allowMainThreadQueries().build();
        MediaDao dao = db.mediaDao();
        List<MediaItem> inserted = new ArrayList<>();
        List<MediaItem> deleted = new ArrayList<>();
        // A dynamic proxy records the lists passed to notifyItemsInserted and notifyItemsDeleted.
        // Every other call is answered with null.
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

        insert(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        insert(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2);
        // Id 3 goes to the video collection, so the images list holds only 1 and 2 and the videos
        // list holds only 3.
        insert(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3);
        albumSource.sync();
        assertEquals(Arrays.asList(2, 1), ids(dao.getVisibleImages()));
        assertEquals("/sdcard/DCIM/Camera/2.jpg", dao.getImageById(2).getPath());
        assertEquals(Arrays.asList(3), ids(dao.getVisibleVideos()));
        // Three rows are reported: images 1 and 2, plus video 3.
        assertEquals(3, inserted.size());

        ImageItem kept = dao.getImageById(2);
        kept.setFavorite(true);
        dao.updateImage(kept);
        resolver.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), null, null);
        insert(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 4);
        inserted.clear();
        albumSource.sync();
        // Id 4 (date taken 4000) comes before id 2 (2000), and id 1 is gone.
        assertEquals(Arrays.asList(4, 2), ids(dao.getVisibleImages()));
        assertEquals(Arrays.asList(4), ids(inserted));
        assertEquals(Arrays.asList(1), ids(deleted));
        assertTrue(dao.getImageById(2).isFavorite());

        // Another app moves photo 2: its row follows, favourite kept.
        ContentValues moved = new ContentValues();
        // Only the path changes and the id stays 2. The sync must update the existing row rather
        // than replace it, or the favourite would be lost.
        moved.put(MediaStore.MediaColumns.DATA, "/sdcard/Pictures/2.jpg");
        resolver.update(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), moved, null, null);
        albumSource.sync();
        assertEquals("/sdcard/Pictures/2.jpg", dao.getImageById(2).getPath());
        assertTrue(dao.getImageById(2).isFavorite());
        db.close();
    }
}
