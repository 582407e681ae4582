/*
 * Tests that FileSource.decode, run over an in-memory Room database, stores the Geocoder's address
 * on items that have coordinates and reports those items to the data source. A Robolectric shadow
 * replaces Geocoder.getFromLocation so every lookup returns one fixed Paris address. A dynamic
 * proxy stands in for MediaDataSource and collects the items passed to notifyItemsChanged. The
 * test then reads both rows back through the DAO to compare the located item with the unlocated
 * one.
 */
package location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;

import androidx.room.Room;

import com.fenvaro.photos.gallery.data.MediaDataSource;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.gallery.dao.MediaDao;

/** Items with a location get the Geocoder's address of their place. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileSourceTest.ParisGeocoder.class)
public class FileSourceTest {
    /** Robolectric's Geocoder answers per instance; this one answers every instance with Paris. */
    @Implements(Geocoder.class)
    public static class ParisGeocoder {
        /**
         * The shadow ignores latitude, longitude and maxResults, so any coordinates give the same
         * one-entry list.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address paris = new Address(Locale.FRANCE);
            paris.setAddressLine(0, "1 Rue de Rivoli, Paris, France");
            paris.setLocality("Paris");
            paris.setAdminArea("Ile-de-France");
            paris.setCountryName("France");
            return Arrays.asList(paris);
        }
    }

    @Test
    public void locatedItemsGetTheirAddress() {
        Application app = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets the DAO calls and decode run on the test thread without Room
        // rejecting them.
        AppMediaDatabase db = Room.inMemoryDatabaseBuilder(app, AppMediaDatabase.class).allowMainThreadQueries().build();
        MediaDao dao = db.mediaDao();
        // Item 1 gets coordinates near Paris and item 2 gets none, so the test expects only item 1
        // to gain an address.
        ImageItem located = new ImageItem(1);
        located.setLatitude(48.86);
        located.setLongitude(2.35);
        dao.insertImages(Arrays.asList(located, new ImageItem(2)));
        List<MediaItem> changed = new ArrayList<>();
        // Every MediaDataSource method returns null here; only notifyItemsChanged is recorded,
        // with its first argument taken as the list of changed items.
        MediaDataSource source = (MediaDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MediaDataSource.class}, (proxy, method, args) -> {
                    if (method.getName().equals("notifyItemsChanged")) {
                        changed.addAll((List<MediaItem>) args[0]);
                    }
                    return null;
                });

        // The checks below read the database right after decode returns, so they rely on its work
        // being finished by then.
        new FileSource(app, dao, app.getContentResolver(), source).decode();

        ImageItem stored = dao.getImageById(1);
        assertEquals("1 Rue de Rivoli, Paris, France", stored.getAddress());
        assertEquals("Paris", stored.getLocality());
        assertEquals("France", stored.getCountryName());
        // Item 2 has no coordinates, so its address stays null, and the single changed entry
        // checked next shows that only item 1 was reported.
        assertNull(dao.getImageById(2).getAddress());
        assertEquals(1, changed.size());
        assertEquals("Paris", changed.get(0).getLocality());
        db.close();
    }
}
