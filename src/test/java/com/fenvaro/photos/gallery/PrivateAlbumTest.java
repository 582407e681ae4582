package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.common.lib.ui.child.ChildPinFactory;
import com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;
import com.fenvaro.pinview.fragment.PinFragment;
import com.fenvaro.pinview.fragment.SetPinFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.StoragePaths;
import gallery.R;
import host.MediaFiles;
import host.MediaStoreProvider;
import host.StartApp;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The private album as a new user meets it: a photo moved in from the viewer, behind a PIN set on
 * the way, is listed under the album's own name behind that PIN and moved back out from its viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateAlbumTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        GalleryAlbumTest.clearSingletons();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> timeline() {
        GalleryRepository repository = GalleryRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        List<MediaItem> items;
        try {
            items = (List<MediaItem>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> repository.provideSortedTimeLineData(0, (Continuation) c));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        List<String> names = new ArrayList<>();
        for (MediaItem item : items) {
            names.add(item.getDisplayName());
        }
        return names;
    }

    /** The host's confirmation screen for the viewer's last request: the user allows. */
    private static void allowRequest(Activity viewer) throws Exception {
        GalleryAlbumTest.idleUntil(() -> shadowOf(viewer).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest request = shadowOf(viewer).getLastIntentSenderRequest();
        request.send();
        MediaStoreProvider.allow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(viewer).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        GalleryAlbumTest.idle();
    }

    private static void enterPin(View screen, String pin) {
        ((EditText) ((ViewGroup) screen).getChildAt(0)).setText(pin);
        ((ViewGroup) screen).getChildAt(1).performClick();
        GalleryAlbumTest.idle();
    }

    @Test
    public void aPhotoMovedInIsListedBehindThePinAndMovesBackOut() throws Exception {
        StartApp.startProviders();
        MediaStoreProvider.install();
        GalleryAlbumTest.place("DCIM/Camera", "a.jpg", 1);
        GalleryAlbumTest.place("DCIM/Camera", "b.jpg", 2);
        GalleryAlbumTest.waitForRepository();
        ActivityController<GalleryActivity> home = Robolectric.buildActivity(GalleryActivity.class).setup();
        started.add(home);
        RecyclerView rows = home.get().findViewById(app.R.id.media_list);
        GalleryAlbumTest.idleUntil(() -> rows.getChildCount() == 5);
        // The rows: search, the day of b.jpg, b.jpg, the day of a.jpg, a.jpg.
        ActivityController<GalleryDetailActivity> viewer = GalleryViewerTest.open(home.get(), rows, 2, "b.jpg");
        started.add(viewer);

        // Move to private: the first time, a PIN is chosen on the way.
        GalleryViewerTest.chooseMore(viewer.get(), R.id.menu_extra);
        enterPin(viewer.get().getSupportFragmentManager().findFragmentByTag(PinFragment.class.getSimpleName()).requireView(), "1234");
        File moved = new File(StoragePaths.INSTANCE.getPrivateDir(), "b.jpg");
        GalleryAlbumTest.idleUntil(moved::exists);
        allowRequest(viewer.get());
        GalleryAlbumTest.idleUntil(() -> !timeline().contains("b.jpg"));
        assertEquals(List.of("a.jpg"), timeline());
        viewer.pause().stop().destroy();
        started.remove(viewer);

        // The albums page names the private album; a tap asks for the PIN, a wrong one keeps it shut.
        View entry = GalleryAlbumTest.albumEntry(home.get(), 8);
        assertEquals("Private", ((TextView) entry.findViewById(res.R.id.album_name)).getText().toString());
        entry.performClick();
        GalleryAlbumTest.idle();
        View pin = home.get().getSupportFragmentManager().findFragmentByTag(SetPinFragment.class.getSimpleName()).requireView();
        enterPin(pin, "4321");
        assertTrue(pin.isShown());
        enterPin(pin, "1234");
        GalleryAlbumTest.idleUntil(() -> GalleryAlbumTest.shownItems(home.get()) > 0);
        View page = GalleryAlbumTest.shownPage(home.get(), ChildPinFactory.class);
        assertEquals("Private", ((TextView) page.findViewById(res.R.id.tv_title)).getText().toString());
        RecyclerView list = page.findViewById(res.R.id.media_list);
        assertEquals(1, list.getChildCount());

        // Its viewer moves it back out (its one page gone, it closes), and it returns to the timeline.
        ActivityController<GalleryDetailActivity> privateViewer = GalleryViewerTest.open(home.get(), list, 0, "b.jpg");
        started.add(privateViewer);
        privateViewer.get().findViewById(R.id.bottom_control_decrypt).performClick();
        GalleryAlbumTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GalleryAlbumTest.idleUntil(() -> !moved.exists());
        GalleryAlbumTest.idleUntil(privateViewer.get()::isFinishing);
        assertTrue(privateViewer.get().isFinishing());
        // MediaStore tells the gallery of the photo's row, and the gallery reloads.
        MediaFiles.settle();
        assertEquals(List.of("b.jpg", "a.jpg"), timeline());
        assertFalse(moved.exists());
    }
}
