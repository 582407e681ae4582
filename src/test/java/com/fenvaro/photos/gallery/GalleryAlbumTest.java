/*
 * Checks that entries on the albums page open the matching page, and supplies static helpers that
 * GalleryAdsTest also uses. Photos get fixed timestamps one day apart. The repository loads on
 * Dispatchers.IO, so the helpers alternate short real sleeps with idling the paused main looper
 * until the view or repository state they wait for appears. A test starts GalleryActivity, jumps
 * to the albums page, taps an entry, then reads the fragment placed in fragment_container; the
 * repository and purchase singletons are nulled after each test.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.common.lib.ui.child.ChildAlbumFragment;
import com.fenvaro.photos.gallery.common.lib.ui.child.RecyclerBinFragment;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import albumlist.AlbumAdapter;
import app.purchase.PurchaseManager;
import host.MediaFiles;
import host.MediaStoreProvider;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** An album of the albums page opens its items. */
@RunWith(RobolectricTestRunner.class)
public class GalleryAlbumTest {
    private ActivityController<GalleryActivity> controller;

    public static void place(String folder, String name, int dayOfMonth) throws Exception {
        // The timestamp is a fixed base plus dayOfMonth whole days; day 3, for example, adds 3 ×
        // 86400000 = 259200000 ms, so later days get later times.
        MediaFiles.photo(folder, name, 1714737600000L + dayOfMonth * 86400000L);
    }

    public static void idle() {
        // Runs every task now due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The repository loads on Dispatchers.IO: idles the main looper until done says yes. */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about 5 s, then returns without failing, which leaves
        // the caller's own assertions to report a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Taps the album named name on the albums page of the started gallery. */
    static void openAlbum(GalleryActivity activity, String name) throws InterruptedException {
        RecyclerView albums = albumsPage(activity);
        // Only laid-out children are searched, so the album must be on screen; each child whose
        // name matches is tapped.
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView text = albums.getChildAt(i).findViewById(res.R.id.album_name);
            if (text != null && name.contentEquals(text.getText())) {
                albums.getChildAt(i).performClick();
            }
        }
        idle();
        // Returns once the opened page lists at least one cell.
        idleUntil(() -> shownItems(activity) > 0);
    }

    /** The albums page of the started gallery, once its list has loaded. */
    static RecyclerView albumsPage(GalleryActivity activity) throws InterruptedException {
        ViewPager2 pager = activity.findViewById(com.fenvaro.photos.gallery.home.R.id.pager);
        pager.setCurrentItem(1, false);
        RecyclerView albums = activity.findViewById(res.R.id.album_list);
        // The list fills after the pager switch, so it is returned once it has children or once
        // idleUntil gives up.
        idleUntil(() -> albums.getChildCount() > 0);
        return albums;
    }

    /** The albums page's entry of the album type the data code builds (3 favourites, 4 recycle bin). */
    static View albumEntry(GalleryActivity activity, int type) throws InterruptedException {
        RecyclerView albums = albumsPage(activity);
        AlbumAdapter adapter = (AlbumAdapter) albums.getAdapter();
        View entry = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The loop goes on after a match, so the last entry of the type is returned, or null
            // when none has it; its row must be laid out for the holder to be found.
            if (adapter.getAlbumItem(i) != null && adapter.getAlbumItem(i).getAlbumType() == type) {
                entry = albums.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return entry;
    }

    /** The cells the page in the gallery's container lists (0 while it loads). */
    static int shownItems(GalleryActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(res.R.id.fragment_container);
        // Null when no fragment is in the container or its view is not yet made, which counts as 0
        // like an empty list.
        View list = shown == null || shown.getView() == null ? null : shown.getView().findViewById(res.R.id.media_list);
        return list == null ? 0 : ((RecyclerView) list).getChildCount();
    }

    public static void waitForRepository() throws Exception {
        GalleryRepository repository = GalleryRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        // Polls up to 500 times, 10 ms apart, and then fails if changes are still pending.
        for (int i = 0; i < 500 && repository.hasPendingChanges(); i++) {
            Thread.sleep(10);
        }
        assertFalse(repository.hasPendingChanges());
    }

    /** The singletons would otherwise keep the previous test's application, database and preferences. */
    public static void clearSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{GalleryRepository.class, PurchaseManager.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Before
    public void placePhotos() throws Exception {
        // a.jpg goes in DCIM/Camera on day 1, and c.jpg and d.jpg go in Pictures/Trip on days 2
        // and 3.
        MediaStoreProvider.install();
        place("DCIM/Camera", "a.jpg", 1);
        place("Pictures/Trip", "c.jpg", 2);
        place("Pictures/Trip", "d.jpg", 3);
        waitForRepository();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        clearSingletons();
    }

    /** The page the album list put in the gallery's container. */
    static View shownPage(GalleryActivity activity, Class<?> type) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(res.R.id.fragment_container);
        // The class must match exactly, so a subclass of type would fail.
        assertEquals(type, shown.getClass());
        return shown.requireView();
    }

    @Test
    public void theRecycleBinEntryListsTheTrashedPhotos() throws Exception {
        // What the host does once the user allows a trash request: the row is marked trashed.
        ContentValues trashed = new ContentValues();
        // DATE_EXPIRES is in seconds since the epoch, so the current millis are divided by 1000
        // and 30 × 86400 = 2592000 s is added; only the row whose path ends in /c.jpg is changed.
        trashed.put(MediaStore.MediaColumns.IS_TRASHED, 1);
        trashed.put(MediaStore.MediaColumns.DATE_EXPIRES, System.currentTimeMillis() / 1000 + 30 * 86400);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                trashed, MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{"%/c.jpg"});
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        idle();
        GalleryActivity activity = controller.get();
        // The recycle bin holds the one trashed row, so its page shows "1 photos" and a single
        // cell.
        albumEntry(activity, 4).performClick();
        idle();
        idleUntil(() -> shownItems(activity) > 0);

        View page = shownPage(activity, RecyclerBinFragment.class);
        assertEquals("1 photos", ((TextView) page.findViewById(res.R.id.tv_subtitle)).getText().toString());
        assertEquals(1, ((RecyclerView) page.findViewById(res.R.id.media_list)).getChildCount());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void theFavouritesEntryListsTheFavouritePhoto() throws Exception {
        GalleryRepository repository = GalleryRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        // What the viewer's favourite button does: the repository marks the item favourite.
        List<MediaItem> items = (List<MediaItem>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repository.provideSortedTimeLineData(0, (Continuation) c));
        for (MediaItem item : items) {
            // Only c.jpg is marked, so the favourites entry counts 1.
            if (item.getPath().endsWith("/c.jpg")) {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, c) -> repository.add2Favorite(Collections.singletonList(item), true, null, (Continuation) c));
            }
        }
        // Waits for the changes the favourite mark leaves pending before the gallery reads them.
        waitForRepository();
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        idle();
        GalleryActivity activity = controller.get();
        View entry = albumEntry(activity, 3);
        assertEquals("Favorites", ((TextView) entry.findViewById(res.R.id.album_name)).getText().toString());
        assertEquals("1", ((TextView) entry.findViewById(res.R.id.album_count)).getText().toString());
        entry.performClick();
        idle();

        View page = shownPage(activity, ChildAlbumFragment.class);
        // The page's list fills asynchronously, so its cells are waited for before they are
        // counted.
        idleUntil(() -> ((RecyclerView) page.findViewById(res.R.id.media_list)).getChildCount() > 0);
        assertEquals("Favorites", ((TextView) page.findViewById(res.R.id.tv_title)).getText().toString());
        assertEquals("1 photos", ((TextView) page.findViewById(res.R.id.tv_subtitle)).getText().toString());
        assertEquals(1, ((RecyclerView) page.findViewById(res.R.id.media_list)).getChildCount());
    }

    @Test
    public void anAlbumOpensItsItems() throws Exception {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        idle();
        GalleryActivity activity = controller.get();
        // Trip holds c.jpg and d.jpg, hence "2 photos", two cells and a hidden empty view.
        openAlbum(activity, "Trip");

        View page = shownPage(activity, ChildAlbumFragment.class);
        assertEquals("Trip", ((TextView) page.findViewById(res.R.id.tv_title)).getText().toString());
        assertEquals("2 photos", ((TextView) page.findViewById(res.R.id.tv_subtitle)).getText().toString());
        RecyclerView items = page.findViewById(res.R.id.media_list);
        assertEquals(2, items.getChildCount());
        assertEquals(View.GONE, page.findViewById(res.R.id.empty_view).getVisibility());
    }
}
