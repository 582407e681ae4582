/*
 * Robolectric tests of the gallery's home activity. Before each test, three photos are placed
 * through MediaFiles: two in a camera folder on one day and one in a trip folder on the next day.
 * Each test waits for GalleryRepository to finish loading, then starts GalleryActivity and checks
 * one of these: the timeline, the albums page, the page remembered across starts, the column count
 * after a pinch, or selection. Helpers read the rows the RecyclerViews have laid out, replay a
 * two-finger spread as raw MotionEvents, and idle the main looper until background loading lands.
 * After each test, every activity from start() is destroyed and the repository and purchase
 * singletons are cleared.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.simple.data.GalleryRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.purchase.PurchaseManager;
import host.MediaFiles;
import host.MediaStoreProvider;

/** The gallery home as GalleryLauncher opens it, over photos placed in the MediaStore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GalleryHomeTest {
    /**
     * Every controller that start() builds is kept here so tearDown can pause, stop and destroy
     * it; a test that starts twice leaves two entries.
     */
    private final List<ActivityController<GalleryActivity>> started = new ArrayList<>();

    /**
     * Only the day of a fixed month varies, at noon, so a.jpg and b.jpg (day 3) share one day
     * group and c.jpg (day 4) forms the newer one.
     */
    private static void place(String folder, String name, int dayOfMonth) throws Exception {
        Calendar taken = Calendar.getInstance();
        // Calendar.set leaves the milliseconds from getInstance in place, so two photos on one day
        // can differ by under a second yet still fall in one day group.
        taken.set(2024, Calendar.MAY, dayOfMonth, 12, 0, 0);
        MediaFiles.photo(folder, name, taken.getTimeInMillis());
    }

    /**
     * setup runs create, start, resume and visible; idling the main looper then runs what those
     * posted, such as the first layout, before the activity is returned.
     */
    private GalleryActivity start() {
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The texts of the views with id textId among the rows the list shows. */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only rows the RecyclerView has attached are visited, so rows scrolled out of view are
        // not read; rows without a textId view are skipped and screen order is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Counts attached rows that hold an iv_image view; with the three placed photos the tests
     * expect 3.
     */
    private static int mediaCells(RecyclerView list) {
        int cells = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(gallery.R.id.iv_image) != null) {
                cells++;
            }
        }
        return cells;
    }

    /** Two fingers put down on the grid gapStart pixels apart and spread to gapEnd. */
    private static void pinch(View view, float gapStart, float gapEnd) {
        // One downTime is shared by every event of the gesture, while each event gets a fresh
        // event time in event().
        long down = SystemClock.uptimeMillis();
        // The first finger stays at the view's centre throughout; the second moves along the same
        // y, to its right.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x, y));
        // Eleven events: step 0 puts the second finger down and steps 1 to 10 move it.
        for (int step = 0; step <= 10; step++) {
            // A linear spread: from 100 to 400, step 5 gives 100 + 300 * 5 / 10 = 250, and step 10
            // reaches gapEnd.
            float gap = gapStart + (gapEnd - gapStart) * step / 10;
            // ACTION_POINTER_DOWN carries, in its pointer-index bits, the index of the finger that
            // went down; 1 marks the second pointer.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(event(down, action, x, y, x + gap, y));
        }
        // The second finger lifts first at the final gap, then an ACTION_UP with only the first
        // pointer ends the gesture.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + gapEnd, y));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x, y));
        // Idles so that any span change the gesture caused is applied before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent event(long down, int action, float... xy) {
        // xy holds x, y pairs, one per pointer; an odd trailing value is dropped by the integer
        // division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the array index, so the second finger's id is 1, matching the
            // index encoded in the pointer actions.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // After the pointers come metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The repository loads on Dispatchers.IO: idles the main looper until done says yes. */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; on timeout it returns without failing,
        // and the caller's assertions then report the state.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The media cells whose check is shown ticked. */
    private static int checkedCells(RecyclerView list) {
        int checked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View check = list.getChildAt(i).findViewById(gallery.R.id.cb_select);
            // A check counts only when it is shown and selected, so checks hidden outside select
            // mode are never counted.
            if (check != null && check.isShown() && check.isSelected()) {
                checked++;
            }
        }
        return checked;
    }

    /** The row of the day group titled day. */
    private static View groupRow(RecyclerView list, String day) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(app.R.id.tv_group_title);
            if (title != null && day.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // No attached row has that title, so the test fails with the title as the message.
        throw new AssertionError(day);
    }

    @Before
    public void placePhotos() throws Exception {
        // Installed before any photo is placed and before the repository is first obtained.
        MediaStoreProvider.install();
        place("DCIM/Camera", "a.jpg", 3);
        place("DCIM/Camera", "b.jpg", 3);
        place("Pictures/Trip", "c.jpg", 4);
        // tearDown clears the previous instance, so each test gets its own repository here.
        GalleryRepository repository = GalleryRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        // Polls for about five seconds at most, then asserts, so a load that has not finished
        // fails in setup rather than inside a test.
        for (int i = 0; i < 500 && repository.hasPendingChanges(); i++) {
            Thread.sleep(10);
        }
        assertFalse(repository.hasPendingChanges());
    }

    /** The singletons would otherwise keep the previous test's application, database and preferences. */
    @After
    public void tearDown() throws Exception {
        for (ActivityController<GalleryActivity> controller : started) {
            // Each activity goes through pause, stop and destroy before the singletons are
            // cleared.
            controller.pause().stop().destroy();
        }
        // Reads each class's private static field named instance by reflection and sets it to
        // null; a class without that field fails the teardown with NoSuchFieldException.
        for (Class<?> type : new Class<?>[]{GalleryRepository.class, PurchaseManager.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void photosPageShowsTheDayGroupsOfThePlacedPhotos() throws Exception {
        GalleryActivity activity = start();

        ViewPager2 pager = activity.findViewById(com.fenvaro.photos.gallery.home.R.id.pager);
        // The home opens on page 0, the timeline.
        assertEquals(0, pager.getCurrentItem());
        RecyclerView timeline = activity.findViewById(app.R.id.media_list);
        // Loading is asynchronous, so this waits until all three media cells are laid out before
        // titles are read.
        idleUntil(() -> mediaCells(timeline) == 3);
        // Under the search row, newest first: the day of c.jpg, then the day of a.jpg and b.jpg.
        List<String> days = new ArrayList<>();
        days.add("Search");
        days.add("May 04, 2024");
        days.add("May 03, 2024");
        // texts also picks up the search row, whose title view uses the group title id.
        assertEquals(days, texts(timeline, app.R.id.tv_group_title));
        assertEquals(3, mediaCells(timeline));
        assertEquals(View.GONE, activity.findViewById(app.R.id.empty_view).getVisibility());
    }

    @Test
    public void albumsPageListsTheFoldersWithTheirCounts() throws Exception {
        GalleryActivity activity = start();
        ViewPager2 pager = activity.findViewById(com.fenvaro.photos.gallery.home.R.id.pager);
        // Switches without animation, so no smooth scroll has to be idled through.
        pager.setCurrentItem(1, false);
        RecyclerView albums = activity.findViewById(res.R.id.album_list);
        // The album list fills in the background; this waits until the Trip row is laid out.
        idleUntil(() -> texts(albums, res.R.id.album_name).contains("Trip"));

        List<String> names = texts(albums, res.R.id.album_name);
        List<String> counts = texts(albums, res.R.id.album_count);
        assertTrue(names.toString(), names.contains("Camera"));
        assertTrue(names.toString(), names.contains("Trip"));
        // counts is paired with names by index, which holds while every attached row with a name
        // view also has a count view.
        assertEquals("2", counts.get(names.indexOf("Camera")));
        assertEquals("1", counts.get(names.indexOf("Trip")));
        // each album shows a photo of its own as its cover, not the grey background
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView name = albums.getChildAt(i).findViewById(res.R.id.album_name);
            if (name != null && List.of("Camera", "Trip").contains(name.getText().toString())) {
                ImageView cover = albums.getChildAt(i).findViewById(res.R.id.album_cover);
                // Covers are decoded asynchronously; until the bitmap arrives the image view holds
                // some other drawable.
                idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable);
                assertTrue(name.getText().toString(), cover.getDrawable() instanceof BitmapDrawable);
            }
        }
    }

    @Test
    public void thePageChosenLastIsShownOnTheNextStart() {
        ViewPager2 pager = start().findViewById(com.fenvaro.photos.gallery.home.R.id.pager);
        // The idle runs what the page change posted before the second start reads the chosen page.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        // A second activity over the same application, with the first still alive; its pager must
        // open on page 1.
        GalleryActivity again = start();
        ViewPager2 next = again.findViewById(com.fenvaro.photos.gallery.home.R.id.pager);
        assertEquals(1, next.getCurrentItem());
        assertTrue(again.findViewById(res.R.id.album_list).isShown());
    }

    @Test
    public void spreadingTwoFingersOnTheGridShowsFewerColumnsAndKeepsThem() {
        RecyclerView timeline = start().findViewById(app.R.id.media_list);
        // The grid starts at 4 columns; the pinch must lower that, and the new count must survive
        // a fresh start.
        assertEquals(4, ((GridLayoutManager) timeline.getLayoutManager()).getSpanCount());

        // Spreading the fingers from 100 to 400 pixels apart is expected to drop the grid by one
        // step, to 3 columns.
        pinch(timeline, 100, 400);
        assertEquals(3, ((GridLayoutManager) timeline.getLayoutManager()).getSpanCount());

        RecyclerView again = start().findViewById(app.R.id.media_list);
        assertEquals(3, ((GridLayoutManager) again.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aDayGroupsCheckSelectsThatDaysItems() {
        RecyclerView timeline = start().findViewById(app.R.id.media_list);
        // The rows: search, May 04, c.jpg, May 03, a.jpg, b.jpg; a long press on a.jpg selects it.
        timeline.getChildAt(4).findViewById(gallery.R.id.iv_image).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, checkedCells(timeline));

        // Once select mode is on, the day group's check is shown.
        View check = groupRow(timeline, "May 04, 2024").findViewById(app.R.id.iv_group_select);
        assertTrue(check.isShown());
        check.performClick();
        // idleFor also advances the clock by a second, so work the click posted with a delay runs
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // a.jpg from the long press plus c.jpg, the only item of the chosen day, gives 2.
        assertEquals(2, checkedCells(timeline));
        assertTrue(groupRow(timeline, "May 04, 2024").findViewById(app.R.id.iv_group_select).isSelected());
        // The other day still has b.jpg unticked, so its check stays off.
        assertFalse(groupRow(timeline, "May 03, 2024").findViewById(app.R.id.iv_group_select).isSelected());
    }

    @Test
    public void selectAllSelectsEveryItemAndBackLeavesSelectMode() {
        GalleryActivity activity = start();
        RecyclerView timeline = activity.findViewById(app.R.id.media_list);
        // Index 2 is c.jpg, the first media cell after the search row and its day row; the long
        // press starts select mode, which shows select all.
        timeline.getChildAt(2).findViewById(gallery.R.id.iv_image).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(gallery.R.id.home_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // All three items are ticked, and with them the check of each day.
        assertEquals(3, checkedCells(timeline));
        assertTrue(groupRow(timeline, "May 03, 2024").findViewById(app.R.id.iv_group_select).isSelected());
        assertTrue(groupRow(timeline, "May 04, 2024").findViewById(app.R.id.iv_group_select).isSelected());

        // Back leaves select mode and keeps the home open.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving select mode unticks every cell and hides select all, while the activity stays
        // open.
        assertEquals(0, checkedCells(timeline));
        assertFalse(activity.findViewById(gallery.R.id.home_select_all).isShown());
        assertFalse(activity.isFinishing());
    }
}
