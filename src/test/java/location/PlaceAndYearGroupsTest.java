/*
 * Tests LocalitySource's grouping of stored images by locality and TimeYearSource's grouping of an
 * image list by year. Each image gets a date in May of a chosen year, a locality with a matching
 * address, and a private flag. The images are stored in an in-memory Room database. One private
 * Paris image is added to the database only, so it never reaches the in-memory year grouping.
 */
package location;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.gallery.dao.MediaDao;
import time.TimeYearSource;

/** Place search groups the located items by place, and all items by year, newest first. */
@RunWith(RobolectricTestRunner.class)
public class PlaceAndYearGroupsTest {
    /**
     * Builds an image dated May (1 + id) of the given year at local midnight; clear resets every
     * calendar field first, so no part of the current time leaks in. A null locality also leaves
     * the address null, as with image(1, 2020, null, false).
     */
    private static ImageItem image(int id, int year, String locality, boolean isPrivate) {
        ImageItem item = new ImageItem(id);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.MAY, 1 + id);
        item.setDateTaken(calendar.getTimeInMillis());
        item.setLocality(locality);
        item.setAddress(locality == null ? null : locality + ", France");
        item.setPrivate(isPrivate);
        return item;
    }

    @Test
    public void groupsByPlaceAndByYear() {
        // Image 1 has no locality, so only Lyon and Paris can form place groups.
        List<ImageItem> images = Arrays.asList(image(4, 2022, "Lyon", false), image(3, 2021, "Paris", false),
                image(2, 2021, "Paris", false), image(1, 2020, null, false));
        AppMediaDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class)
                .allowMainThreadQueries().build();
        MediaDao dao = db.mediaDao();
        dao.insertImages(images);
        // Image 5 is private and in Paris, yet the Paris detail below still counts 2, so it is
        // left out there.
        dao.insertImageItem(image(5, 2023, "Paris", true));

        // Two places come back, because image 1 without a locality forms none, and Lyon is
        // expected first.
        List<TimeLocationItem> places = new LocalitySource(dao).loadLocalities();
        assertEquals(2, places.size());
        assertEquals("Lyon", places.get(0).getTitle());
        // The Paris count of 2 covers images 2 and 3 but not private image 5. The cover is image
        // 3, the later-dated of the two: May 4 against May 3, 2021.
        TimeLocationItem paris = new LocalitySource(dao).loadDetail(new TimeLocationItem(1, "Paris"));
        assertEquals(2, paris.getCount());
        assertEquals(3, paris.getCover().getId());

        // TimeYearSource works on the list in memory rather than the database, so image 5 is
        // absent. Years come newest first, and 2021 counts images 2 and 3.
        List<TimeLocationItem> years = new TimeYearSource(images, Collections.<VideoItem>emptyList()).loadYears();
        assertEquals(Arrays.asList("2022", "2021", "2020"),
                Arrays.asList(years.get(0).getTitle(), years.get(1).getTitle(), years.get(2).getTitle()));
        assertEquals(2, years.get(1).getCount());
        db.close();
    }
}
