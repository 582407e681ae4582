/*
 * Drives the photo picker as another app would, under Robolectric. Each test puts three photos in
 * emptied storage and sends a pick intent, which open resolves through the package manager and
 * starts. It then taps grid cells with tap and reads the result code and intent the picker sets.
 * open fills the controller and picker fields that tap and the tests read, so every test calls it
 * first; tearDown destroys that activity and clears two singletons by reflection.
 */
package com.fenvaro.photos.gallery.simple.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.adapter.MediaAdapter;
import app.purchase.PurchaseManager;
import gallery.R;
import host.MediaFiles;
import host.MediaStoreProvider;

/** Another app's ACTION_PICK of photos, answered by the picker the manifest names for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MediaPickerTest {
    /**
     * Set only by open; tearDown calls pause, stop and destroy on it, so a test that never calls
     * open fails there with a NullPointerException.
     */
    private ActivityController<CGallerySelectActivity> controller;
    private CGallerySelectActivity picker;
    private Uri a, b, c;

    @Before
    public void placePhotos() throws Exception {
        MediaFiles.emptyStorage();
        MediaStoreProvider.install();
        a = MediaFiles.photo("Pictures/Trip", "a.jpg", 1_000L);
        b = MediaFiles.photo("Pictures/Trip", "b.jpg", 2_000L);
        c = MediaFiles.photo("Pictures/Trip", "c.jpg", 3_000L);
        // Called once the three photos are written; anEleventhPickIsRefused writes eight more and
        // calls it again before open.
        MediaFiles.settle();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        // Sets the static field named instance to null on both classes, so the next test does not
        // reuse an object built during this one; getDeclaredField throws if either class lacks
        // that field.
        for (Class<?> type : new Class<?>[]{GalleryRepository.class, PurchaseManager.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Starts the activity that the manifest resolves the pick to. */
    private void open(Intent pick) throws Exception {
        // Resolution goes through the manifest's intent filters, so the assertion fails if any
        // other activity answers the pick.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pick, 0);
        assertEquals(CGallerySelectActivity.class.getName(), info.activityInfo.name);
        // setClassName makes the same intent explicit, keeping its action, type and extras; setup
        // takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(CGallerySelectActivity.class,
                pick.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup();
        picker = controller.get();
        MediaFiles.settle();
    }

    /** Clicks view viewId of the grid cell of the photo named so. */
    private void tap(String name, int viewId) {
        RecyclerView items = picker.findViewById(R.id.media_item_recycler_view);
        MediaAdapter adapter = (MediaAdapter) items.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Only MediaItem entries are compared and any other entry is skipped; the leading
            // slash stops a.jpg from matching a photo named ba.jpg.
            if (adapter.getMediaItem(i) instanceof MediaItem && ((MediaItem) adapter.getMediaItem(i)).getPath().endsWith("/" + name)) {
                // findViewHolderForAdapterPosition gives null for a position with no laid-out
                // holder, so a cell outside the shown grid ends the test with a
                // NullPointerException rather than the AssertionError below.
                items.findViewHolderForAdapterPosition(i).itemView.findViewById(viewId).performClick();
                return;
            }
        }
        throw new AssertionError(name + " is not in the grid");
    }

    private Intent pick(boolean several) {
        return new Intent(Intent.ACTION_PICK).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, several);
    }

    @Test
    public void onePickReturnsItsUri() throws Exception {
        open(pick(false));
        // In single-pick mode this one tap finishes the picker, with no confirm step.
        tap("b.jpg", R.id.iv_image);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(b, shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void severalPicksReturnTheirUrisInPickOrder() throws Exception {
        open(pick(true));
        tap("c.jpg", R.id.iv_image);
        tap("a.jpg", R.id.iv_image);
        picker.findViewById(com.fenvaro.photos.gallery.simple.R.id.cgallery_select_multi_next).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Two picks come back as ClipData with no data URI; the order c then a follows the taps,
        // not the photos' order in storage.
        assertNull(result.getData());
        ClipData clip = result.getClipData();
        assertEquals(2, clip.getItemCount());
        assertEquals(c, clip.getItemAt(0).getUri());
        assertEquals(a, clip.getItemAt(1).getUri());
    }

    @Test
    public void backCancels() throws Exception {
        // ACTION_GET_CONTENT also resolves to the picker, as open asserts, and carries no
        // EXTRA_ALLOW_MULTIPLE.
        open(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        picker.findViewById(com.fenvaro.photos.gallery.simple.R.id.select_back).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    /** The preview's check picks the item it shows, as a tap in the grid does. */
    @Test
    public void previewPicksTheShownItem() throws Exception {
        open(pick(true));
        tap("b.jpg", R.id.cgallery_zoom_icon);
        // Robolectric only records the started intent, so the test builds the preview from it
        // itself.
        Intent started = shadowOf(picker).getNextStartedActivityForResult().intent;
        ActivityController<SelectDetailActivity> preview = Robolectric.buildActivity(SelectDetailActivity.class, started).setup();
        MediaFiles.settle();
        preview.get().findViewById(R.id.select_detail_check).performClick();
        preview.pause().stop().destroy();
        picker.findViewById(com.fenvaro.photos.gallery.simple.R.id.cgallery_select_multi_next).performClick();

        // A single pick in multi-pick mode comes back as the data URI, unlike the two-pick case,
        // which uses ClipData.
        assertEquals(b, shadowOf(picker).getResultIntent().getData());
    }

    /** A multi pick holds ten items: the eleventh is refused with a word, and ten come back. */
    @Test
    public void anEleventhPickIsRefused() throws Exception {
        // Eight more photos plus a, b and c make eleven, so the tap on more7 is the eleventh pick.
        for (int i = 0; i < 8; i++) {
            MediaFiles.photo("Pictures/Trip", "more" + i + ".jpg", 10_000L + i);
        }
        MediaFiles.settle();
        open(pick(true));
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            tap(name, R.id.iv_image);
        }
        for (int i = 0; i < 8; i++) {
            tap("more" + i + ".jpg", R.id.iv_image);
        }
        assertEquals("You can select up to 10 items", ShadowToast.getTextOfLatestToast());
        picker.findViewById(com.fenvaro.photos.gallery.simple.R.id.cgallery_select_multi_next).performClick();

        // The refused eleventh pick leaves ten items in the ClipData.
        assertEquals(10, shadowOf(picker).getResultIntent().getClipData().getItemCount());
    }
}
