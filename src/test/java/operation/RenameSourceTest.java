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

import java.util.Arrays;

import app.gallery.dao.MediaDao;

/** Rename: MediaStore gets the new name, cgallery-db the renamed item; a refused rename changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class RenameSourceTest {
    static ContentValues renamedTo;

    /** Takes MediaStore's updates of image 1 and refuses the others. */
    public static class TestMediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            if (!"1".equals(uri.getLastPathSegment())) {
                return 0;
            }
            renamedTo = values;
            return 1;
        }
    }

    @Test
    public void renameReachesMediaStoreAndTheDatabase() {
        Robolectric.setupContentProvider(TestMediaProvider.class, MediaStore.AUTHORITY);
        AppMediaDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class)
                .allowMainThreadQueries().build();
        MediaDao dao = db.mediaDao();
        ImageItem image = new ImageItem(1);
        image.setPath("/sdcard/DCIM/Camera/a.jpg");
        image.setFavorite(true);
        ImageItem other = new ImageItem(2);
        other.setPath("/sdcard/DCIM/Camera/c.jpg");
        dao.insertImages(Arrays.asList(image, other));
        RenameSource source = new RenameSource(dao, RuntimeEnvironment.getApplication().getContentResolver());

        MediaItem renamed = source.rename(image, "b.jpg", "/sdcard/DCIM/Camera/b.jpg");
        assertEquals("b.jpg", renamedTo.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("/sdcard/DCIM/Camera/b.jpg", renamed.getPath());
        ImageItem stored = dao.getImageById(1);
        assertEquals("/sdcard/DCIM/Camera/b.jpg", stored.getPath());
        assertEquals("b", stored.getTitle());
        assertEquals(true, stored.isFavorite());

        assertNull(source.rename(other, "d.jpg", "/sdcard/DCIM/Camera/d.jpg"));
        assertEquals("/sdcard/DCIM/Camera/c.jpg", dao.getImageById(2).getPath());
        db.close();
    }
}
