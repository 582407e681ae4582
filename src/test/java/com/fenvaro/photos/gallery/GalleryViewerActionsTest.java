/*
 * Robolectric tests of the photo viewer's copy, move and label actions and of closing it. Setup
 * empties storage and places three photos in DCIM/Camera and one in Pictures/Trip. It then waits
 * for the repository, starts GalleryActivity and opens the viewer on b.jpg from the timeline. Copy
 * and move start GalleryPickerActivity for a result; pick builds that activity from the started
 * intent, taps the wanted album and hands its result back to the viewer. The tests check files on
 * disk, toasts, and the repository's sorted timeline, read by running its suspend function from
 * Java.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity;
import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import albumlist.AlbumAdapter;
import gallery.R;
import host.MediaFiles;
import host.MediaStoreProvider;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The viewer's copy, move and label actions and its way back to the timeline, over b.jpg of DCIM/Camera. */
@RunWith(RobolectricTestRunner.class)
public class GalleryViewerActionsTest {
    /**
     * Holds the home, the viewer and any pickers, typed with a wildcard since they are different
     * activity classes.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private GalleryRepository repository;
    private GalleryDetailActivity viewer;
    private File camera;
    private File trip;

    /** Starts the gallery and opens the viewer on the timeline's b.jpg. */
    @Before
    public void openFromTheTimeline() throws Exception {
        // emptyStorage returns the storage root, and the two album folders are resolved against it
        // for the file checks.
        File root = MediaFiles.emptyStorage();
        camera = new File(root, "DCIM/Camera");
        trip = new File(root, "Pictures/Trip");
        MediaStoreProvider.install();
        GalleryAlbumTest.place("DCIM/Camera", "a.jpg", 1);
        GalleryAlbumTest.place("DCIM/Camera", "b.jpg", 2);
        GalleryAlbumTest.place("DCIM/Camera", "c.jpg", 3);
        GalleryAlbumTest.place("Pictures/Trip", "t.jpg", 0);
        GalleryAlbumTest.waitForRepository();
        repository = GalleryRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<GalleryActivity> home = Robolectric.buildActivity(GalleryActivity.class).setup();
        started.add(home);
        RecyclerView timeline = home.get().findViewById(app.R.id.media_list);
        // Waits for 9 adapter items: the search row plus, since each photo falls on its own day,
        // four day rows and four media cells.
        GalleryAlbumTest.idleUntil(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 9);
        // The search row, then newest first: the day of c.jpg, c.jpg, the day of b.jpg, b.jpg, ...
        ActivityController<GalleryDetailActivity> controller = GalleryViewerTest.open(home.get(), timeline, 4, "b.jpg");
        started.add(controller);
        viewer = controller.get();
        // Confirms the viewer opened on the camera folder's b.jpg before any action runs.
        assertEquals(new File(camera, "b.jpg").getPath(), GalleryViewerTest.shown(viewer).getPath());
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        GalleryAlbumTest.clearSingletons();
    }

    /** Opens the picker the viewer started, taps the Trip album in it and hands its answer back. */
    private void pickTrip() throws Exception {
        pick(trip);
    }

    /** Opens the picker the viewer started, taps the album of folder in it and hands its answer back. */
    private void pick(File folder) throws Exception {
        // peek leaves the request in place; its intent builds the picker and is later matched when
        // the result is delivered.
        Intent request = shadowOf(viewer).peekNextStartedActivityForResult().intent;
        assertEquals(GalleryPickerActivity.class.getName(), request.getComponent().getClassName());
        // The picker is built from exactly the viewer's intent, so every extra it carries reaches
        // the picker.
        ActivityController<GalleryPickerActivity> controller = Robolectric.buildActivity(GalleryPickerActivity.class, request).setup();
        started.add(controller);
        GalleryPickerActivity picker = controller.get();
        RecyclerView albums = picker.findViewById(res.R.id.album_picker_list);
        // Each round idles 100 ms of looper time and scrolls toward the album, to position 0 while
        // it is not listed yet, since position returns -1. The loop ends once a view holder for
        // the album is attached.
        GalleryAlbumTest.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            albums.scrollToPosition(Math.max(position(albums, folder), 0));
            return position(albums, folder) >= 0 && albums.findViewHolderForAdapterPosition(position(albums, folder)) != null;
        });
        albums.findViewHolderForAdapterPosition(position(albums, folder)).itemView.performClick();
        // Tapping an album is expected to set a result and finish the picker.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the viewer, as a returning picker would.
        shadowOf(viewer).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        GalleryAlbumTest.idle();
    }

    private int position(RecyclerView albums, File folder) {
        AlbumAdapter adapter = (AlbumAdapter) albums.getAdapter();
        // With no adapter set the loop stops at once, so -1 means the folder is not listed yet.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            if (folder.getPath().equals(adapter.getAlbumItem(i).getFolderPath())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void copyToAnAlbumKeepsTheSource() throws Exception {
        GalleryViewerTest.chooseMore(viewer, R.id.menu_copy);
        pickTrip();
        // The copy runs in the background; both the new file and the first toast must appear.
        GalleryAlbumTest.idleUntil(() -> new File(trip, "b.jpg").exists() && ShadowToast.shownToastCount() == 1);
        assertTrue(new File(trip, "b.jpg").exists());
        assertTrue(new File(camera, "b.jpg").exists());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // A second copy finds the name taken there: nothing is copied, and nothing says so.
        GalleryViewerTest.chooseMore(viewer, R.id.menu_copy);
        pickTrip();
        MediaFiles.settle();
        // The count is read only after MediaFiles.settle; 1 means the second pick added no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void moveIntoThePhotosOwnAlbumOnlyWarns() throws Exception {
        GalleryViewerTest.chooseMore(viewer, R.id.menu_move);
        pick(camera);
        // Picking the camera folder, where b.jpg already is, shows the same-album warning and asks
        // for no write consent.
        assertEquals(viewer.getString(R.string.same_album_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(viewer).getLastIntentSenderRequest());
    }

    @Test
    public void moveToAnAlbumTakesThePhotoFromItsFolder() throws Exception {
        GalleryViewerTest.chooseMore(viewer, R.id.menu_move);
        pickTrip();
        // Under scoped storage the move waits for the host's write consent.
        ShadowActivity.IntentSenderRequest consent = shadowOf(viewer).getLastIntentSenderRequest();
        // send fires the consent IntentSender; allow answers the activity it started, and the OK
        // result is then delivered under the request's code.
        consent.send();
        MediaStoreProvider.allow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(viewer).callOnActivityResult(consent.requestCode, Activity.RESULT_OK, null);
        // The move completes asynchronously; this waits until the repository lists the new path.
        GalleryAlbumTest.idleUntil(() -> paths().contains(new File(trip, "b.jpg").getPath()));
        // The open viewer shows the photo at its new place.
        assertEquals(new File(trip, "b.jpg").getPath(), GalleryViewerTest.shown(viewer).getPath());
        assertTrue(new File(trip, "b.jpg").exists());
        assertFalse(new File(camera, "b.jpg").exists());
        List<String> paths = paths();
        assertTrue(paths.contains(new File(trip, "b.jpg").getPath()));
        assertFalse(paths.contains(new File(camera, "b.jpg").getPath()));
    }

    /** The paths the repository lists on the timeline. */
    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        try {
            for (MediaItem item : timeline(repository)) {
                paths.add(item.getPath());
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return paths;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<MediaItem> timeline(GalleryRepository repository) throws InterruptedException {
        // runBlocking drives the suspend function from Java: the lambda passes its continuation as
        // the hidden last argument, and the raw casts bridge the generic types;
        // InterruptedException is declared by runBlocking.
        return (List<MediaItem>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repository.provideSortedTimeLineData(0, (Continuation) c));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aLabelIsSavedAndShown() throws Exception {
        GalleryViewerTest.chooseMore(viewer, R.id.menu_label);
        DialogFragment dialog = (DialogFragment) GalleryViewerTest.detail(viewer).getChildFragmentManager().findFragmentByTag("AddLabelDialog");
        // Padded with spaces; the label shown below is expected trimmed.
        dialog.requireView().<EditText>findViewById(R.id.detail_add_label_input).setText(" Beach ");
        dialog.requireView().findViewById(R.id.btn_submit).performClick();
        GalleryAlbumTest.idle();
        // The viewer shows the label straight after submit; the item's own label is awaited below.
        assertEquals("Beach", viewer.<TextView>findViewById(R.id.detail_label).getText().toString());
        // The repository writes the label under its lock, on its own thread: a locked read waits until it is stored.
        GalleryAlbumTest.idleUntil(() -> "Beach".equals(GalleryViewerTest.shown(viewer).getLabel()));
        // Its result is ignored; only the call's return is waited for.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.provideFavoriteData(0, (Continuation) c));

        // The label is written on Dispatchers.IO after the dialog closes; the gallery is opened
        // anew only once it is stored, as a reopened repository reads the database once.
        GalleryAlbumTest.idleUntil(() -> "Beach".equals(label(repository)));
        // After clearing, the repository obtained next is a new instance that reads what was
        // stored.
        GalleryAlbumTest.clearSingletons();
        GalleryRepository reopened = GalleryRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        GalleryAlbumTest.waitForRepository();
        assertEquals("Beach", label(reopened));
    }

    /** The label of b.jpg on the repository's timeline. */
    private static String label(GalleryRepository repository) {
        try {
            for (MediaItem item : timeline(repository)) {
                if (item.getPath().endsWith("/b.jpg")) {
                    return item.getLabel();
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    @Test
    public void backAfterASwipeMapsTheShownPhoto() throws Exception {
        ViewPager2 pager = viewer.findViewById(R.id.detail_pager);
        // A fake drag of 60% of the width to the left turns to the next page, a.jpg, the next
        // older photo.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        GalleryAlbumTest.idleUntil(() -> GalleryViewerTest.shown(viewer).getPath().endsWith("/a.jpg"));
        // Called directly on the viewer, not through the back dispatcher.
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());

        // Activity keeps the callback set with setEnterSharedElementCallback in this private
        // field; it is read by reflection to run the mapping that back leads to.
        java.lang.reflect.Field field = Activity.class.getDeclaredField("mEnterTransitionListener");
        field.setAccessible(true);
        // names starts with the name the timeline cell uses; the callback is expected to replace
        // it with the shown item's id and to put the viewer's image under that name.
        List<String> names = new ArrayList<>(List.of("timeline-cell"));
        Map<String, View> views = new HashMap<>();
        ((SharedElementCallback) field.get(viewer)).onMapSharedElements(names, views);
        String id = String.valueOf(GalleryViewerTest.shown(viewer).getId());
        assertEquals(List.of(id), names);
        assertEquals(id, views.get(id).getTransitionName());
        assertEquals(R.id.detail_image, views.get(id).getId());
    }

    @Test
    public void backClosesTheViewerThoughNoInterstitialFills() {
        viewer.onBackPressed();
        // onBackPressed alone finishes the viewer.
        assertTrue(viewer.isFinishing());
        // Opened from the timeline, which names no origin, the viewer hands no item back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(viewer).getResultCode());
    }
}
