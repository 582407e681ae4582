/*
 * Robolectric tests of the gallery's photo viewer, opened by tapping b.jpg on the timeline after
 * setup places a.jpg, b.jpg and c.jpg. Each test works the viewer's buttons, its "more" popup,
 * swipes, or a second viewer opened from the recycle bin. It then checks the repository's lists,
 * the files and MediaStore rows, or the intents the viewer started. Every controller a test starts
 * is kept in started so tearDown can close it before the app's singletons are cleared. Requests
 * that need the user's consent go through allowRequest, which plays the consent and the result
 * back. The static helpers open, detail, shown and chooseMore are also used from
 * PhotoEditorJobsTest, which opens its own viewer through open.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.common.lib.ui.child.RecyclerBinFragment;
import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;
import com.fenvaro.photos.gallery.simple.data.GalleryRepositoryTest;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.purchase.PurchaseManager;
import app.util.DateUtils;
import app.util.StoragePaths;
import gallery.R;
import host.MediaFiles;
import host.MediaStoreProvider;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import photo.detail.DetailFragment;
import slideshow.SlideShowSetting;

/** The gallery's viewer as a tap on a timeline photo opens it, over three photos taken a day apart. */
@RunWith(RobolectricTestRunner.class)
public class GalleryViewerTest {
    /**
     * Controllers in the order they were started; tearDown closes only these, so a controller left
     * out of this list stays alive past its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private GalleryRepository repository;
    /**
     * The viewer opened last and its pager; openViewer replaces both, so after trashAndOpenTheBin
     * they belong to the bin's viewer, not the timeline's.
     */
    private GalleryDetailActivity viewer;
    private ViewPager2 pager;

    /**
     * The fragment in the detail container, cast to DetailFragment; null while none has been added
     * yet.
     */
    static DetailFragment detail(GalleryDetailActivity viewer) {
        return (DetailFragment) viewer.getSupportFragmentManager().findFragmentById(R.id.detail_container);
    }

    static MediaItem shown(GalleryDetailActivity viewer) {
        // Null while no detail fragment is attached, so idle waits can poll this before the viewer
        // is ready; the fragment is looked up afresh on each call.
        return detail(viewer) == null ? null : detail(viewer).getCurrentMediaItem();
    }

    /**
     * setup() takes the activity through create, start and resume before the controller is
     * recorded for tearDown.
     */
    private ActivityController<GalleryActivity> startGallery() {
        ActivityController<GalleryActivity> home = Robolectric.buildActivity(GalleryActivity.class).setup();
        started.add(home);
        return home;
    }

    /** Opens the viewer of the list's row, as open does, as this test's viewer. */
    private void openViewer(GalleryActivity from, RecyclerView list, int row, String name) throws Exception {
        // Recorded in started so tearDown also closes this second or later viewer.
        ActivityController<GalleryDetailActivity> controller = open(from, list, row, name);
        started.add(controller);
        viewer = controller.get();
        pager = viewer.findViewById(R.id.detail_pager);
    }

    /**
     * Taps the photo cell of the list at row once its photo has shown, and opens the viewer the tap
     * starts once the tap's list is handed over; it shows name.
     */
    public static ActivityController<GalleryDetailActivity> open(GalleryActivity from, RecyclerView list, int row, String name) throws Exception {
        // The repository is looked up here rather than taken from a field, because this helper is
        // static and shared with other tests.
        GalleryRepository repository = GalleryRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        View cell = list.getChildAt(row).findViewById(R.id.iv_image);
        // Kept by reference: the wait below looks for a new list object, so a list equal in
        // content but freshly handed over still counts.
        List<MediaItem> before = DetailDataHolder.INSTANCE.getMediaItems().getValue();
        // The list is handed over only while the repository is not syncing.
        GalleryAlbumTest.idleUntil(() -> !repository.hasPendingChanges());
        // The tap is repeated on each pass until the gallery has recorded a started activity, so a
        // tap taken before the cell responds is not lost.
        GalleryAlbumTest.idleUntil(() -> {
            cell.performClick();
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        // The tap's list reaches the holder after the activity start, so the intent is read only
        // once the held list has been replaced.
        GalleryAlbumTest.idleUntil(() -> DetailDataHolder.INSTANCE.getMediaItems().getValue() != before);
        // getNextStartedActivity consumes the recorded start, so a later read sees only what the
        // viewer itself starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(GalleryDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GalleryDetailActivity> controller = Robolectric.buildActivity(GalleryDetailActivity.class, intent).setup();
        GalleryDetailActivity viewer = controller.get();
        // The "/" keeps a name such as "ab.jpg" from matching "b.jpg"; the page may first show a
        // neighbour while the pager settles.
        GalleryAlbumTest.idleUntil(() -> shown(viewer) != null && shown(viewer).getPath().endsWith("/" + name));
        assertTrue(shown(viewer).getPath().endsWith("/" + name));
        return controller;
    }

    /**
     * The repository's suspend functions are run with runBlocking and a raw Continuation, hence
     * the warnings being suppressed. Only each path's file name is kept, in the repository's
     * order; for the timeline after setup that gives c.jpg, b.jpg, a.jpg.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    /** The file names the repository lists on the timeline, or in the recycle bin. */
    private List<String> names(boolean recycleBin) {
        List<MediaItem> items;
        try {
            items = (List<MediaItem>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> recycleBin
                    ? repository.provideRecycleBinData(0, (Continuation) c) : repository.provideSortedTimeLineData(0, (Continuation) c));
        } catch (InterruptedException e) {
            // Wrapped as an AssertionError so callers inside idleUntil lambdas need not declare
            // the checked exception.
            throw new AssertionError(e);
        }
        List<String> names = new ArrayList<>();
        for (MediaItem item : items) {
            names.add(new File(item.getPath()).getName());
        }
        return names;
    }

    /** The host's confirmation screen for the viewer's last request: the user allows, the result comes back. */
    private void allowRequest() throws Exception {
        // The order matters: sending the viewer's last request is what starts the host's screen.
        // Only then can the application's next started activity be handed to allow. Only after
        // that is RESULT_OK delivered back under the request's own code.
        ShadowActivity.IntentSenderRequest request = shadowOf(viewer).getLastIntentSenderRequest();
        request.send();
        MediaStoreProvider.allow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(viewer).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        GalleryAlbumTest.idle();
    }

    /** The list of the popup window shown last. */
    private static ListView popupList() throws Exception {
        // The window roots are read through reflection and walked from last to first, so the popup
        // added last wins over the activity's own window, which may also hold a ListView.
        Class<?> type = Class.forName("android.view.WindowManagerGlobal");
        Object global = type.getMethod("getInstance").invoke(null);
        String[] names = (String[]) type.getMethod("getViewRootNames").invoke(global);
        for (int i = names.length - 1; i >= 0; i--) {
            ListView list = find((View) type.getMethod("getRootView", String.class).invoke(global, names[i]));
            if (list != null) {
                return list;
            }
        }
        throw new AssertionError("no popup");
    }

    /**
     * Depth-first: the view itself first, then each child in order; the first ListView found is
     * returned, or null for a leaf that is not one.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = find(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Taps "more" in the bottom bar, then the popup's item itemId. */
    static void chooseMore(GalleryDetailActivity viewer, int itemId) throws Exception {
        // Items are matched by id, not by position, so a change in the popup's order does not
        // break callers; performItemClick gets no view and i as both position and id.
        viewer.findViewById(R.id.bottom_control_more).performClick();
        GalleryAlbumTest.idle();
        ListView list = popupList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
                GalleryAlbumTest.idle();
                return;
            }
        }
        throw new AssertionError("no item " + itemId);
    }

    /** The chooser the viewer started last, and the intent it offers. */
    private Intent chosen() {
        // Consumes the viewer's next started activity, requires it to be a chooser and returns the
        // intent wrapped in it.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Starts the gallery and taps the timeline cell of b.jpg. */
    @Before
    public void openFromTheTimeline() throws Exception {
        // The MediaStore provider is installed before any file is placed, so each placed photo
        // gets its row.
        MediaStoreProvider.install();
        GalleryAlbumTest.place("DCIM/Camera", "a.jpg", 1);
        GalleryAlbumTest.place("DCIM/Camera", "b.jpg", 2);
        GalleryAlbumTest.place("DCIM/Camera", "c.jpg", 3);
        // The repository is fetched only after it has finished its first load of the placed
        // photos.
        GalleryAlbumTest.waitForRepository();
        repository = GalleryRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        GalleryActivity home = startGallery().get();
        RecyclerView timeline = home.findViewById(app.R.id.media_list);
        // Seven rows: search, then a day header and a photo for each of c.jpg, b.jpg and a.jpg,
        // newest first, which puts b.jpg at row 4.
        GalleryAlbumTest.idleUntil(() -> timeline.getChildCount() == 7);
        // The rows: search, then newest first: the day of c.jpg, c.jpg, the day of b.jpg, b.jpg, the day of a.jpg, a.jpg.
        openViewer(home, timeline, 4, "b.jpg");
    }

    @After
    public void tearDown() throws Exception {
        // Each controller is paused, stopped and destroyed in start order. The singletons are
        // cleared afterwards so the next test starts with a fresh repository.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        GalleryAlbumTest.clearSingletons();
    }

    @Test
    public void showsTheTappedPhotoAndSwipesToTheNext() throws Exception {
        // The pager holds the timeline's three photos in the same order, c, b, a, so the tapped
        // b.jpg is page 1.
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        TextView date = viewer.findViewById(R.id.tv_subtitle);

        pager.beginFakeDrag();
        // A drag leftwards by 60% of the width takes the pager past half a page, on to page 2,
        // which holds a.jpg.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        GalleryAlbumTest.idleUntil(() -> pager.getCurrentItem() == 2);
        assertTrue(shown(viewer).getPath().endsWith("/a.jpg"));
        // Idled once more so the subtitle follows the new page before its date is compared.
        GalleryAlbumTest.idle();
        assertEquals(DateUtils.INSTANCE.formatDate(shown(viewer).getDateTaken()), date.getText().toString());
    }

    /**
     * The favourites list, read with the same runBlocking pattern as names.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<MediaItem> favourites() throws InterruptedException {
        return (List<MediaItem>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repository.provideFavoriteData(0, (Continuation) c));
    }

    @Test
    public void theFavouriteButtonPutsThePhotoInTheFavourites() throws Exception {
        viewer.findViewById(R.id.bottom_control_favorite).performClick();
        // the favourite is written on Dispatchers.IO
        List<MediaItem> favourites = favourites();
        // Polls up to 500 times at 10 ms, about five seconds in all. Idling the looper does not
        // wait for the background write, so real time has to pass; the loop stops as soon as a
        // favourite appears.
        for (int i = 0; i < 500 && favourites.isEmpty(); i++) {
            Thread.sleep(10);
            GalleryAlbumTest.idle();
            favourites = favourites();
        }
        assertEquals(1, favourites.size());
        assertTrue(favourites.get(0).getPath().endsWith("/b.jpg"));
    }

    /** Trashes the shown b.jpg, then opens the recycle bin's viewer on it. */
    private void trashAndOpenTheBin() throws Exception {
        // Deleting asks for the host's consent; only after allowRequest does the repository drop
        // b.jpg from the timeline.
        viewer.findViewById(R.id.bottom_control_delete).performClick();
        GalleryAlbumTest.idle();
        allowRequest();
        GalleryAlbumTest.idleUntil(() -> !names(false).contains("b.jpg"));
        assertEquals(List.of("c.jpg", "a.jpg"), names(false));
        // The open viewer goes on to the next photo.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertTrue(shown(viewer).getPath().endsWith("/a.jpg"));

        GalleryActivity home = startGallery().get();
        // Album entry 4 opens the page whose fragment is RecyclerBinFragment, whose list is read
        // next.
        GalleryAlbumTest.albumEntry(home, 4).performClick();
        GalleryAlbumTest.idle();
        RecyclerView bin = GalleryAlbumTest.shownPage(home, RecyclerBinFragment.class).findViewById(res.R.id.media_list);
        // One row, the trashed b.jpg; openViewer then makes the bin's viewer this test's viewer
        // and pager.
        GalleryAlbumTest.idleUntil(() -> bin.getChildCount() == 1);
        openViewer(home, bin, 0, "b.jpg");
        assertTrue(shown(viewer).isRecycled());
    }

    @Test
    public void deleteMovesThePhotoToTheBinAndTheBinsViewerRestoresIt() throws Exception {
        // The favourite is stored, and the repository synced, before trashing, so the last check
        // can show the mark survives the trip through the bin.
        viewer.findViewById(R.id.bottom_control_favorite).performClick();
        GalleryAlbumTest.idleUntil(() -> shown(viewer).isFavorite() && !repository.hasPendingChanges());
        trashAndOpenTheBin();
        // The sync that follows MediaStore's changes, here while the photo is in the bin, keeps its row.
        MediaFiles.settle();
        View restore = viewer.findViewById(R.id.bottom_control_recover);
        // The restore control shows in the bin's viewer; the tap again needs the host's consent.
        assertTrue(restore.isShown());
        restore.performClick();
        GalleryAlbumTest.idle();
        allowRequest();
        // The bin's viewer lets the photo go: its one page gone, it closes.
        assertTrue(viewer.isFinishing());

        // Restored, b.jpg is back between c.jpg and a.jpg, and the bin no longer lists it.
        GalleryAlbumTest.idleUntil(() -> names(false).contains("b.jpg"));
        assertEquals(List.of("c.jpg", "b.jpg", "a.jpg"), names(false));
        assertFalse(names(true).contains("b.jpg"));
        // Settled so the favourites read below follows MediaStore's changes from the restore.
        MediaFiles.settle();
        assertTrue(favourites().get(0).getPath().endsWith("/b.jpg"));
    }

    @Test
    public void deleteInTheBinsViewerDeletesThePhotoForever() throws Exception {
        // Path and id are read now, since the viewer field later points at the bin's viewer.
        String path = shown(viewer).getPath();
        int id = shown(viewer).getId();
        viewer.findViewById(R.id.bottom_control_favorite).performClick();
        GalleryAlbumTest.idleUntil(() -> shown(viewer).isFavorite() && !repository.hasPendingChanges());
        trashAndOpenTheBin();
        viewer.findViewById(R.id.bottom_control_delete).performClick();
        GalleryAlbumTest.idle();
        allowRequest();
        assertTrue(viewer.isFinishing());

        // The delete's sync has to finish before the stored row is checked.
        GalleryAlbumTest.idleUntil(() -> !repository.hasPendingChanges());
        // Its row in cgallery-db goes with it.
        GalleryAlbumTest.idleUntil(() -> {
            try {
                // stored throws checked exceptions, which a lambda for idleUntil cannot declare,
                // so they are wrapped.
                return GalleryRepositoryTest.stored(repository, id) == null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertNull(GalleryRepositoryTest.stored(repository, id));
        assertFalse(new File(path).exists());
        assertFalse(names(true).contains("b.jpg"));
        assertFalse(names(false).contains("b.jpg"));
    }

    @Test
    public void renameGivesTheFileTheTypedName() throws Exception {
        String path = shown(viewer).getPath();
        chooseMore(viewer, R.id.menu_rename);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the base name is typed; the checks below expect the row to keep the ".jpg" of the
        // old name.
        dialog.<EditText>findViewById(app.R.id.dialog_input_edit).setText("beach");
        dialog.findViewById(app.R.id.dialog_input_confirm).performClick();
        GalleryAlbumTest.idle();
        allowRequest();

        // Under scoped storage MediaStore renames the file from the row's new display name.
        GalleryAlbumTest.idleUntil(() -> "beach.jpg".equals(shown(viewer).getDisplayName()));
        assertEquals("beach.jpg", shown(viewer).getDisplayName());
        // The renamed file stays in the old file's folder, and the old path no longer exists.
        assertEquals(new File(new File(path).getParentFile(), "beach.jpg").getPath(), shown(viewer).getPath());
        assertTrue(new File(shown(viewer).getPath()).exists());
        assertFalse(new File(path).exists());
        // The MediaStore row is read directly; try-with-resources closes the cursor.
        try (Cursor row = viewer.getContentResolver().query(shown(viewer).getItemUri(),
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("beach.jpg", row.getString(0));
        }
    }

    @Test
    public void moveToPrivateAsksForANewPinThenMovesThePhoto() throws Exception {
        // The private album's folder, which the gallery's start-up would make.
        File privateDir = new File(viewer.getFilesDir(), "private");
        // StoragePaths keeps the folder in a static field, set here through reflection. The old
        // value is restored in finally, so later tests see it even when a check fails.
        privateDir.mkdirs();
        java.lang.reflect.Field privateDirField = StoragePaths.class.getDeclaredField("privateDir");
        privateDirField.setAccessible(true);
        Object appPrivateDir = privateDirField.get(null);
        privateDirField.set(null, privateDir.getAbsolutePath());
        try {
            movesToPrivate(privateDir);
        } finally {
            privateDirField.set(null, appPrivateDir);
        }
    }

    private void movesToPrivate(File privateDir) throws Exception {
        String path = shown(viewer).getPath();
        // The extra menu item opens the PIN entry in the private container. The PIN view's first
        // child takes the digits and its second confirms them.
        chooseMore(viewer, R.id.menu_extra);
        View container = viewer.findViewById(R.id.detail_private_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        ViewGroup pin = (ViewGroup) viewer.getSupportFragmentManager().findFragmentByTag("PinFragment").requireView();
        ((EditText) pin.getChildAt(0)).setText("1234");
        pin.getChildAt(1).performClick();
        GalleryAlbumTest.idle();

        // The confirmed PIN is kept, the container closes, and the file is moved into the private
        // folder before the host is asked about the original.
        assertEquals("1234", PurchaseManager.getInstance(viewer).getPinCode());
        assertEquals(View.GONE, container.getVisibility());
        File moved = new File(privateDir, "b.jpg");
        GalleryAlbumTest.idleUntil(moved::exists);
        assertTrue(moved.exists());
        assertFalse(new File(path).exists());
        // The viewer's request to the host comes only after the move, so it is waited for before
        // allowRequest plays it back.
        GalleryAlbumTest.idleUntil(() -> shadowOf(viewer).getLastIntentSenderRequest() != null);
        allowRequest();
        GalleryAlbumTest.idleUntil(() -> !names(false).contains("b.jpg"));
        assertEquals(List.of("c.jpg", "a.jpg"), names(false));
        // The open viewer goes on to the next photo.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertTrue(shown(viewer).getPath().endsWith("/a.jpg"));
    }

    @Test
    public void theSlideshowPlaysAVideoPageAndGoesOnAfterIt() throws Exception {
        // d.mp4 is timed 4 × 86,400,000 ms past the given base, which makes it the newest item on
        // the timeline.
        MediaFiles.place(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(Environment.getExternalStorageDirectory(),
                "DCIM/Camera"), "d.mp4", "video/mp4", 1714737600000L + 4 * 86400000L);
        MediaFiles.settle();
        GalleryActivity home = startGallery().get();
        RecyclerView timeline = home.findViewById(app.R.id.media_list);
        // Nine rows: search plus a day header and an item for each of the four files, so c.jpg is
        // now row 4.
        GalleryAlbumTest.idleUntil(() -> timeline.getChildCount() == 9);
        // The rows: search, the day of d.mp4, d.mp4, the day of c.jpg, c.jpg, ...; backwards the show goes from c.jpg to d.mp4.
        new SlideShowSetting(3, false, true, true, true, true).save(home);
        openViewer(home, timeline, 4, "c.jpg");
        chooseMore(viewer, R.id.menu_slideshow);
        // Three seconds of the main looper pass so the show can take its first step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        GalleryAlbumTest.idleUntil(() -> shown(viewer).getPath().endsWith("/d.mp4"));
        // The page fragment is found by the tag "f" plus the item's id, as the pager's fragment
        // adapter names them.
        View page = detail(viewer).getChildFragmentManager().findFragmentByTag("f" + shown(viewer).getId()).requireView();
        VideoView video = page.findViewById(R.id.detail_video);
        // Each pass moves the main looper on by 100 ms until the video reports that it is playing.
        GalleryAlbumTest.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return video.isPlaying();
        });
        assertTrue(video.isPlaying());

        // At its end the show goes on, round to the last photo.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        GalleryAlbumTest.idle();
        // Going backwards from the newest item, d.mp4, the show wraps round to the oldest, a.jpg.
        assertTrue(shown(viewer).getPath().endsWith("/a.jpg"));
    }

    @Test
    public void detailsShowsTheDetailsDialogOfThePhoto() throws Exception {
        chooseMore(viewer, R.id.menu_details);
        // The details dialog lives in the detail fragment's child manager under the tag
        // "DetailDialog".
        DialogFragment dialog = (DialogFragment) detail(viewer).getChildFragmentManager().findFragmentByTag("DetailDialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(shown(viewer).getPath(), ((TextView) dialog.requireView().findViewById(app.R.id.path)).getText().toString());
    }

    @Test
    public void theRotateButtonTurnsTheScreenAndKeepsTheChoice() {
        Toolbar toolbar = viewer.findViewById(R.id.gallery_detail_toolbar);
        MenuItem rotate = toolbar.getMenu().findItem(R.id.menu_screen_rotate);
        // The rotate item is visible in the toolbar's menu, which is driven directly instead of
        // through a tap.
        assertTrue(rotate.isVisible());
        // Auto-rotate is off on this host: a portrait screen turns to landscape.
        toolbar.getMenu().performIdentifierAction(R.id.menu_screen_rotate, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.getRequestedOrientation());
        // The choice is kept as 1 by PurchaseManager as well as being applied to the viewer.
        assertEquals(1, PurchaseManager.getInstance(viewer).getScreenOrientation());
    }

    @Test
    public void setAsOffersThePhotoToAttach() throws Exception {
        chooseMore(viewer, R.id.menu_set_as);
        // Set as goes through a chooser; the intent inside carries the display uri and the JPEG's
        // type.
        Intent attach = chosen();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(shown(viewer).getDisplayUri(), attach.getData());
        assertEquals("image/jpeg", attach.getType());
    }

    /** The host's print service: records the job it is handed. */
    @Implements(PrintManager.class)
    public static class ShadowPrintService {
        static String job;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            job = printJobName;
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowPrintService.class)
    public void printHandsThePhotoToThePrintService() throws Exception {
        // Reset before the tap so a name left by another test cannot make the check pass.
        ShadowPrintService.job = null;
        chooseMore(viewer, R.id.menu_print);
        assertEquals("b.jpg", ShadowPrintService.job);
    }

    @Test
    public void shareOffersThePhotoToSend() {
        viewer.findViewById(R.id.bottom_control_share).performClick();
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream offered is the item's share uri, which is not the display uri used by Edit
        // and Set as.
        assertEquals(shown(viewer).getShareUri(viewer), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/jpeg", send.getType());
    }

    @Test
    public void editHandsThePhotoToAnEditor() throws Exception {
        viewer.findViewById(R.id.bottom_control_edit).performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(shown(viewer).getDisplayUri(), edit.getData());

        chooseMore(viewer, R.id.menu_open_with);
        Intent openWith = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, openWith.getAction());
        assertEquals("image/*", openWith.getType());
    }

    @Test
    public void swipingThePhotoDownClosesTheViewer() {
        // The current page's view, found under its "f"-plus-id tag.
        View page = detail(viewer).getChildFragmentManager().findFragmentByTag("f" + shown(viewer).getId()).requireView();
        assertTrue(page.getHeight() > 0);
        // The finger goes down a quarter of the way down the page, moves five steps of a tenth of
        // its height 10 ms apart, and lifts half a page lower. For a page 1000 high that is down
        // at 250, moves to 350 through 750, up at 750.
        long down = SystemClock.uptimeMillis();
        float x = page.getWidth() / 2f;
        float y = page.getHeight() / 4f;
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            page.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y + step * page.getHeight() / 10f, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x, y + page.getHeight() / 2f, 0));
        // Idled so the dismissal the swipe starts has run before finishing is checked.
        GalleryAlbumTest.idle();
        assertTrue(viewer.isFinishing());
    }
}
