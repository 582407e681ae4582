/*
 * Runs MediaDao against a fresh in-memory AppMediaDatabase for each test, opened before it and
 * closed after it. Rows are built by item, whose flags decide which queries see them. Results are
 * compared as id lists from ids, so each assertion checks both which rows come back and their
 * order.
 */
package app.gallery.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cgallery-db rules the gallery's jobs rest on, through AppMediaDatabase and MediaDaoImpl. */
@RunWith(RobolectricTestRunner.class)
public class MediaDaoRulesTest {
    private AppMediaDatabase db;
    private MediaDao dao;

    @Before
    public void open() {
        // Main-thread queries are allowed because the tests call the DAO directly on the test
        // thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.mediaDao();
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Sets the fields the queries filter and sort on. dateTaken grows with the id (id 3 is 3000
     * ms), so newest first means highest id first. A positive recycledDate also marks the item
     * recycled; 0 leaves it in place.
     */
    private static <T extends MediaItem> T item(T item, boolean favorite, boolean isPrivate, long recycledDate) {
        item.setPath("/sdcard/DCIM/Camera/" + item.getId());
        item.setDateTaken(1_000L * item.getId());
        item.setFavorite(favorite);
        item.setPrivate(isPrivate);
        item.setRecycled(recycledDate > 0);
        item.setRecycledDate(recycledDate);
        return item;
    }

    private static List<Integer> ids(List<? extends MediaItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (MediaItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void favouritesListOnlyVisibleItemsNewestFirst() {
        dao.insertImages(Arrays.asList(item(new ImageItem(1), true, false, 0), item(new ImageItem(2), true, false, 0),
                item(new ImageItem(3), false, false, 0), item(new ImageItem(4), true, true, 0),
                item(new ImageItem(5), true, false, 500)));
        dao.insertVideo2(item(new VideoItem(6), true, false, 0));
        dao.insertVideo2(item(new VideoItem(7), true, true, 0));

        // Favourite images 1, 2, 4 and 5 exist, but 4 is private and 5 recycled. That leaves 2 and
        // 1, with 2 first because it was taken later. Of the two favourite videos, the private 7
        // drops out.
        assertEquals(Arrays.asList(2, 1), ids(dao.getFavoriteImages()));
        assertEquals("/sdcard/DCIM/Camera/2", dao.getFavoriteImages().get(0).getPath());
        assertEquals(Arrays.asList(6), ids(dao.getFavoriteVideos()));
    }

    @Test
    public void trashWindowSplitsRecycledItemsByRecycledDate() {
        dao.insertImages(Arrays.asList(item(new ImageItem(1), false, false, 100), item(new ImageItem(2), false, false, 200),
                item(new ImageItem(3), false, false, 300), item(new ImageItem(4), false, false, 0)));
        dao.insertVideos(Arrays.asList(item(new VideoItem(5), false, false, 100), item(new VideoItem(6), false, false, 300)));

        // Images 1 to 3 are recycled at 100, 200 and 300, and videos 5 and 6 at 100 and 300; image
        // 4 is not recycled. The "after" queries leave out an item recycled exactly at 100, while
        // getRecycledImages(200) and getRecycledVideosBefore(100) keep the item at their bound.
        assertEquals(2, dao.countRecycledSince(100));
        assertEquals(Arrays.asList(3, 2), ids(dao.getRecycledImagesAfter(100)));
        assertEquals(Arrays.asList(2, 1), ids(dao.getRecycledImages(200)));
        assertEquals(1, dao.countRecycledVideosAfter(100));
        assertEquals(Arrays.asList(6), ids(dao.getRecycledVideosAfter(100)));
        assertEquals(Arrays.asList(5), ids(dao.getRecycledVideosBefore(100)));
    }

    @Test
    public void privateAndRecycledItemsStayOutOfVisibleLists() {
        ImageItem shown = item(new ImageItem(1), false, false, 0);
        dao.insertImages(Arrays.asList(shown, item(new ImageItem(2), false, true, 0), item(new ImageItem(3), false, false, 100)));
        dao.insertVideos(Arrays.asList(item(new VideoItem(4), false, false, 0), item(new VideoItem(5), false, true, 0)));

        // Image 2 is private and image 3 recycled, so only image 1 is visible. The private lists
        // and counts take image 2 and video 5.
        assertEquals(Arrays.asList(1), ids(dao.getVisibleImages()));
        assertEquals(Arrays.asList(4), ids(dao.getVisibleVideos()));
        assertEquals(Arrays.asList(2), ids(dao.getPrivateImages()));
        assertEquals(1, dao.countPrivateImages());
        assertEquals(1, dao.countPrivateVideos());

        // updateImage writes the changed flag back to row 1, which moves it from the visible list
        // into the private count.
        shown.setPrivate(true);
        dao.updateImage(shown);
        assertEquals(0, dao.getVisibleImages().size());
        assertEquals(2, dao.countPrivateImages());
    }

    @Test
    public void deletesRemoveTheirRows() {
        dao.insertImages(Arrays.asList(item(new ImageItem(1), false, false, 0), item(new ImageItem(2), false, false, 0)));
        // The rows just read back are handed straight to deleteImages.
        dao.deleteImages(dao.getVisibleImages());
        assertEquals(0, dao.getVisibleImages().size());

        // Featured images have their own insert, lookup and delete. Looking up an id with no row
        // gives null.
        FeaturedImageItem featured = item(new FeaturedImageItem(3), false, false, 0);
        featured.setFeaturedYear("2021");
        dao.insertFeaturedImages(Arrays.asList(featured));
        assertEquals("2021", dao.getFeaturedImageById(3).getFeaturedYear());
        dao.deleteFeaturedImage2(featured);
        assertNull(dao.getFeaturedImageById(3));
    }
}
