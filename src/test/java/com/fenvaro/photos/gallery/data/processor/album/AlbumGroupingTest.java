/*
 * Feeds AlbumDataProcessor three images and one video in two folders, with an in-memory Room
 * database and a MediaScanner over it, and checks the albums it builds and the items it lists per
 * album. The in helper puts an item in a bucket and gives it a path under that folder named by its
 * id, so each album's parent path and its items' ids can be read back.
 */
package com.fenvaro.photos.gallery.data.processor.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.store.MediaScanner;

/** Albums group the items by folder, with counts and the newest item as cover, and list their items. */
@RunWith(RobolectricTestRunner.class)
public class AlbumGroupingTest {

    /**
     * Sets the fields grouping reads: bucket id and name, a path whose parent is the folder, and
     * the taken time used for ordering and the cover.
     */
    private static <T extends MediaItem> T in(T item, int bucketId, String folder, long dateTaken) {
        item.setBucketId(bucketId);
        item.setBucketDisplayName(folder);
        item.setPath("/sdcard/Pictures/" + folder + "/" + item.getId() + ".jpg");
        item.setDateTaken(dateTaken);
        return item;
    }

    @Test
    public void albumsGroupByFolderWithCountsAndCovers() {
        ImageItem newestTrip = in(new ImageItem(2), 10, "Trip", 2000);
        List<ImageItem> images = new ArrayList<>(Arrays.asList(in(new ImageItem(3), 20, "Home", 3000), newestTrip,
                in(new ImageItem(1), 10, "Trip", 1000)));
        List<VideoItem> videos = new ArrayList<>(Arrays.asList(in(new VideoItem(4), 10, "Trip", 1500)));
        for (MediaItem item : images) {
            item.setSize(100);
        }
        videos.get(0).setSize(50);
        // allowMainThreadQueries lets the processor's DAO calls run on the test thread.
        AppMediaDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class)
                .allowMainThreadQueries().build();
        AlbumDataProcessor processor = new AlbumDataProcessor(RuntimeEnvironment.getApplication(), images, videos,
                db.mediaDao(), RuntimeEnvironment.getApplication().getContentResolver(),
                new MediaScanner(db.mediaDao(), RuntimeEnvironment.getApplication().getContentResolver()));

        // Home comes before Trip; Trip holds images 2 and 1 and video 4, so its count is 3 and its
        // size 100 + 100 + 50 = 250, and id 2, taken at 2000, is its newest item and cover.
        List<AlbumItem> albums = processor.getAlbumsByType(3, 0, null);
        assertEquals(2, albums.size());
        AlbumItem home = albums.get(0);
        AlbumItem trip = albums.get(1);
        assertEquals("Home", home.getName());
        assertEquals(1, home.getTotalCount());
        assertEquals("Trip", trip.getName());
        assertEquals("/sdcard/Pictures/Trip", trip.getParentPath());
        assertEquals(3, trip.getTotalCount());
        assertEquals(100, home.getSize());
        assertEquals(250, trip.getSize());
        assertSame(newestTrip, trip.getCover());

        // Album items come newest taken first, at 2000, 1500 and 1000; the call with 1 returns
        // only the two images, in the same order.
        assertEquals(Arrays.asList(2, 4, 1), ids(processor.getAlbumMediaItems(trip)));
        assertEquals(Arrays.asList(2, 1), ids(processor.getMediaOfAlbum(trip, 1)));
        db.close();
    }

    private static List<Integer> ids(List<? extends MediaItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (MediaItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }
}
