/*
 * Tests AddFavoriteTask setting and then clearing the favourite flag on a mixed pick of one image
 * and one video. The in-memory database holds images 1 and 2, video 3, and a featured row for
 * image 1. The image is read back through AddSource and the video through the DAO. A proxied
 * MediaDataSource records the items passed to notifyItemsChanged. The task runs directly on the
 * test thread, first with true and then with false.
 */
package operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.MediaDataSource;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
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
import sync.AddSource;

/** Favourite and unfavourite reach cgallery-db, the featured rows and the data source. */
@RunWith(RobolectricTestRunner.class)
public class AddFavoriteTaskTest {
    @Test
    public void favouriteThenUnfavourite() {
        AppMediaDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class)
                .allowMainThreadQueries().build();
        MediaDao dao = db.mediaDao();
        dao.insertImages(Arrays.asList(new ImageItem(1), new ImageItem(2)));
        dao.insertVideo2(new VideoItem(3));
        // The featured row shares id 1 with image 1, and the asserts expect the favourite flag to
        // reach it as well.
        dao.insertFeaturedImages(Arrays.asList(new FeaturedImageItem(1)));
        List<MediaItem> changed = new ArrayList<>();
        MediaDataSource source = (MediaDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MediaDataSource.class}, (proxy, method, args) -> {
                    if (method.getName().equals("notifyItemsChanged")) {
                        changed.addAll((List<MediaItem>) args[0]);
                    }
                    return null;
                });
        // The favourite id asserted below is 1, so index 1 of AddSource's list is image 1.
        List<ImageItem> images = new AddSource(dao).load();
        List<MediaItem> picked = Arrays.asList(images.get(1), dao.findVideoById(3));

        // run is called directly, so the checks that follow see the task's writes at once.
        new AddFavoriteTask(dao, picked, true, source, null).run();
        assertEquals(1, dao.getFavoriteImages().size());
        assertEquals(1, dao.getFavoriteImages().get(0).getId());
        assertEquals(1, dao.getFavoriteVideos().size());
        assertTrue(dao.getFeaturedImageById(1).isFavorite());
        // changed equals picked, so the data source is told about both items once each, in the
        // order given.
        assertEquals(picked, changed);

        // Running the same pick with false clears the favourite image and video and the featured
        // row's flag.
        new AddFavoriteTask(dao, picked, false, source, null).run();
        assertEquals(0, dao.getFavoriteImages().size());
        assertEquals(0, dao.getFavoriteVideos().size());
        assertFalse(dao.getFeaturedImageById(1).isFavorite());
        db.close();
    }
}
