/*
 * Robolectric tests of the search page opened from the timeline's first row. Setup places three
 * photos in one camera folder and waits for the repository. It writes a latitude into the rows of
 * a.jpg and b.jpg on a worker thread, reloads, starts GalleryActivity and taps the search row.
 * CityGeocoder answers the Geocoder lookups, so the places strip lists one city per located photo.
 * The tests read the year and place strips, open their detail pages, run keyword searches through
 * the search field, and go back through the back dispatcher, each time checking which fragment
 * fills the container.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment;
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchResultFragment;
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeDetailFragment;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.gallery.dao.MediaDao;
import host.MediaFiles;
import host.MediaStoreProvider;
import res.R;

/**
 * The timeline's search row opens the search page: its years and places, and its keyword search,
 * over a.jpg taken in Paris in 2023, b.jpg in Lyon and c.jpg with no place, both in 2024.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GallerySearchTest.CityGeocoder.class)
public class GallerySearchTest {
    /**
     * Set in openTheSearchPage; tearDown checks for null in case setup failed before the activity
     * was built.
     */
    private ActivityController<GalleryActivity> controller;
    private GalleryActivity activity;

    /** The Geocoder's answer: Paris north of 46°, Lyon south of it. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.FRANCE);
            // Splits on latitude alone: the 48.8 given to a.jpg yields Paris and the 45.7 given to
            // b.jpg yields Lyon; longitude and maxResults are ignored, and exactly one address is
            // returned.
            String city = latitude > 46 ? "Paris" : "Lyon";
            address.setAddressLine(0, city + ", France");
            address.setLocality(city);
            address.setCountryName("France");
            return Collections.singletonList(address);
        }
    }

    /**
     * Noon on the given day and year of a fixed month; the year decides which years-strip entry a
     * photo counts under.
     */
    private static void place(String name, int year, int day) throws Exception {
        Calendar taken = Calendar.getInstance();
        taken.set(year, Calendar.MAY, day, 12, 0, 0);
        MediaFiles.photo("DCIM/Camera", name, taken.getTimeInMillis());
    }

    /** Where a.jpg and b.jpg were taken, as a camera before scoped storage wrote it in their rows. */
    private static void locate(MediaDao dao, String name, double latitude) {
        // Matches on the file name at the end of the stored path and rewrites every matching row;
        // each located item gets longitude 3, so only latitude tells the cities apart.
        for (ImageItem item : dao.getVisibleImages()) {
            if (item.getPath().endsWith("/" + name)) {
                item.setLatitude(latitude);
                item.setLongitude(3);
                dao.updateImage(item);
            }
        }
    }

    @Before
    public void openTheSearchPage() throws Exception {
        MediaStoreProvider.install();
        place("a.jpg", 2023, 1);
        place("b.jpg", 2024, 2);
        place("c.jpg", 2024, 3);
        GalleryAlbumTest.waitForRepository();
        GalleryRepository repository = GalleryRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        MediaDao dao = repository.getDatabase().mediaDao();
        // Room keeps its database off the main thread.
        Thread writer = new Thread(() -> {
            locate(dao, "a.jpg", 48.8);
            locate(dao, "b.jpg", 45.7);
        });
        // start then join: the DAO writes run on another thread and are complete before the reload
        // below.
        writer.start();
        writer.join();
        // A change in MediaStore reloads the gallery, which then decodes the places.
        repository.onReloadAll();
        MediaFiles.settle();

        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        activity = controller.get();
        RecyclerView timeline = activity.findViewById(app.R.id.media_list);
        // Seven rows: the search row, three day groups (one per photo, as all fall on different
        // days) and three media cells.
        GalleryAlbumTest.idleUntil(() -> timeline.getChildCount() == 7);
        // The first row holds the search action.
        TextView search = timeline.getChildAt(0).findViewById(app.R.id.tv_group_title);
        assertEquals("Search", search.getText().toString());
        // The whole first row is tapped, not its title; the search page then fills the fragment
        // container.
        timeline.getChildAt(0).performClick();
        GalleryAlbumTest.idle();
        assertTrue(shown() instanceof SearchFragment);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GalleryAlbumTest.clearSingletons();
    }

    private Fragment shown() {
        // Whatever fragment fills fragment_container now; after each navigation the tests read the
        // current page through this.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The titles and counts of the entries the strip shows, "title count" each. */
    private static List<String> entries(RecyclerView strip) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View entry = strip.getChildAt(i);
            // Both views are expected in every attached entry; an entry without them throws a
            // NullPointerException here.
            entries.add(((TextView) entry.findViewById(R.id.city_item_title)).getText() + " "
                    + ((TextView) entry.findViewById(R.id.city_item_count)).getText());
        }
        return entries;
    }

    /** The file names the page in the gallery's container lists. */
    private List<String> shownNames() throws Exception {
        // Waits until at least one row is attached; the page must be a ChildAlbumFragment for the
        // cast below.
        RecyclerView list = shown().requireView().findViewById(R.id.media_list);
        GalleryAlbumTest.idleUntil(() -> list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Maps each row's adapter position back to its item through the fragment's media
            // adapter, so the names come from the data rather than from views.
            ImageItem item = (ImageItem) ((com.fenvaro.photos.gallery.common.lib.ui.child.ChildAlbumFragment) shown())
                    .getMediaAdapter().getMediaItem(list.getChildAdapterPosition(list.getChildAt(i)));
            names.add(item.getDisplayName());
        }
        return names;
    }

    @Test
    public void yearsAndPlacesListTheirItems() throws Exception {
        View page = shown().requireView();
        RecyclerView years = page.findViewById(R.id.time_recycler_view);
        RecyclerView places = page.findViewById(R.id.location_recycler_view);
        // Two years and two cities are expected, so each strip holds two entries.
        GalleryAlbumTest.idleUntil(() -> years.getChildCount() == 2 && places.getChildCount() == 2);
        // Newest year first; the later year holds b.jpg and c.jpg, hence its count of 2.
        assertEquals(List.of("2024 2", "2023 1"), entries(years));
        // c.jpg has no place, so the cities count only a.jpg and b.jpg, one each.
        assertEquals(List.of("Lyon 1", "Paris 1"), entries(places));

        // Entry 0 is the later year, as asserted above.
        years.getChildAt(0).performClick();
        GalleryAlbumTest.idle();
        assertTrue(shown() instanceof TimeDetailFragment);
        // Newest first within the year: c.jpg was taken after b.jpg.
        assertEquals(List.of("c.jpg", "b.jpg"), shownNames());
        assertEquals("2024", ((TextView) shown().requireView().findViewById(R.id.tv_title)).getText().toString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        GalleryAlbumTest.idle();
        // Looked up again in the page shown after going back, rather than reusing places.
        RecyclerView placesAgain = shown().requireView().findViewById(R.id.location_recycler_view);
        GalleryAlbumTest.idleUntil(() -> placesAgain.getChildCount() == 2);
        // Entry 1 is Paris, by the order asserted above.
        placesAgain.getChildAt(1).performClick();
        GalleryAlbumTest.idle();
        assertEquals(List.of("a.jpg"), shownNames());
        assertEquals("Paris", ((TextView) shown().requireView().findViewById(R.id.tv_title)).getText().toString());
    }

    private void search(String keyword) {
        // The field is looked up on the page shown at each call; onEditorAction with
        // IME_ACTION_SEARCH acts as the keyboard's search key.
        EditText field = shown().requireView().findViewById(R.id.edt_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GalleryAlbumTest.idle();
    }

    @Test
    public void aKeywordListsItsMatchesAndNoMatchSaysSo() throws Exception {
        search("Tokyo");
        // The results fragment is found by its tag; this same view is read again after the second
        // search and after back.
        View results = activity.getSupportFragmentManager().findFragmentByTag("SearchFragment2").requireView();
        // A keyword that no place or item matches shows the no-photos layout.
        GalleryAlbumTest.idleUntil(() -> results.findViewById(R.id.cgallery_no_photos_layout).isShown());
        assertTrue(results.findViewById(R.id.cgallery_no_photos_layout).isShown());

        // Lower case still finds Paris.
        search("paris");
        RecyclerView list = results.findViewById(R.id.rv_search_result);
        GalleryAlbumTest.idleUntil(() -> list.getChildCount() == 1);
        assertTrue(results.findViewById(R.id.search_has_result_layout).isShown());
        assertEquals("Paris, France", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // One match: a.jpg, the only photo located in Paris.
        assertEquals("1 items", ((TextView) results.findViewById(R.id.tv_result_count)).getText().toString());

        list.getChildAt(0).performClick();
        GalleryAlbumTest.idle();
        assertTrue(shown() instanceof SearchResultFragment);
        assertEquals(List.of("a.jpg"), shownNames());

        // Back closes the result page and shows the search again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        GalleryAlbumTest.idle();
        assertTrue(shown() instanceof SearchFragment);
        // The results view captured before the second search is shown again.
        assertTrue(results.isShown());
    }
}
