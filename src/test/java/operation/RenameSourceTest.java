/*
 * Tests RenameSource against a MediaStore provider installed for the test and an in-memory Room
 * database. Only image 1 has a MediaStore row. Renaming it updates that row's display name and the
 * stored item's path and title, and keeps its favourite flag. Renaming image 2, which has no row,
 * returns null and leaves its stored path unchanged.
 */
package operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.gallery.dao.MediaDao;
import host.MediaStoreProvider;

/** Rename: MediaStore gets the new name, cgallery-db the renamed item; a rename MediaStore refuses changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class RenameSourceTest {
    @Test
    public void renameReachesMediaStoreAndTheDatabase() {
        // install runs before the insert, so this row and the rename's later update reach the same
        // provider.
        MediaStoreProvider.install();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Only image 1 is in MediaStore, so the rename of image 2 is refused there.
        ContentValues row = new ContentValues();
        // The explicit _ID of 1 matches image 1's id, and the query below shows that
        // image.getItemUri() addresses this row.
        row.put(MediaStore.MediaColumns._ID, 1);
        row.put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/Camera/a.jpg");
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        AppMediaDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class)
                .allowMainThreadQueries().build();
        MediaDao dao = db.mediaDao();
        ImageItem image = new ImageItem(1);
        image.setPath("/sdcard/DCIM/Camera/a.jpg");
        image.setFavorite(true);
        ImageItem other = new ImageItem(2);
        other.setPath("/sdcard/DCIM/Camera/c.jpg");
        dao.insertImages(Arrays.asList(image, other));
        RenameSource source = new RenameSource(dao, resolver);

        // The rename takes the new display name and the full new path as separate arguments.
        MediaItem renamed = source.rename(image, "b.jpg", "/sdcard/DCIM/Camera/b.jpg");
        try (Cursor c = resolver.query(image.getItemUri(), new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            c.moveToFirst();
            assertEquals("b.jpg", c.getString(0));
        }
        assertEquals("/sdcard/DCIM/Camera/b.jpg", renamed.getPath());
        ImageItem stored = dao.getImageById(1);
        assertEquals("/sdcard/DCIM/Camera/b.jpg", stored.getPath());
        // The title is the new name without its extension, so b.jpg gives b.
        assertEquals("b", stored.getTitle());
        // The favourite flag set before the rename is still true after it.
        assertEquals(true, stored.isFavorite());

        // Image 2 has no MediaStore row, so the rename returns null and the database keeps c.jpg.
        assertNull(source.rename(other, "d.jpg", "/sdcard/DCIM/Camera/d.jpg"));
        assertEquals("/sdcard/DCIM/Camera/c.jpg", dao.getImageById(2).getPath());
        db.close();
    }
}
