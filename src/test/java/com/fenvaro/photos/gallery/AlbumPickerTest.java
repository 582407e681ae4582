/*
 * Checks the picker that the albums page uses to fill a new album, and the picker's mode that
 * returns one album. Each test starts from two photos in Pictures/Trip. The first test goes from
 * the home's new-album entry through a name dialog to the picker, picks one photo, confirms, and
 * then checks files, MediaStore rows and the home list. Robolectric does not launch started
 * activities by itself, so the picker is built from the intent the home started. tearDown destroys
 * the gallery and nulls the repository and purchase singletons.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import albumlist.AlbumAdapter;
import app.adapter.MediaAdapter;
import app.purchase.PurchaseManager;
import app.util.StoragePaths;
import host.MediaFiles;
import host.MediaStoreProvider;

/** The albums page's new album: a name, then the picker, whose chosen items are copied into it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AlbumPickerTest {
    /**
     * Holds the gallery started in the first test for tearDown; the pickers are built and held
     * separately.
     */
    private ActivityController<GalleryActivity> controller;

    @Before
    public void placePhotos() throws Exception {
        MediaFiles.emptyStorage();
        MediaStoreProvider.install();
        MediaFiles.photo("Pictures/Trip", "b.jpg", null);
        MediaFiles.photo("Pictures/Trip", "c.jpg", null);
        MediaFiles.settle();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        for (Class<?> type : new Class<?>[]{GalleryRepository.class, PurchaseManager.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The position of the first album whose folder is named so, or of album type albumType when folder is null. */
    private static int position(RecyclerView list, int albumType, String folder) {
        AlbumAdapter adapter = (AlbumAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String path = adapter.getAlbumItem(i).getFolderPath();
            // The null check skips entries without a folder path, for which new File would throw;
            // matching is on the last path segment, so "Trip" matches ".../Pictures/Trip".
            if (folder == null ? adapter.getAlbumItem(i).getAlbumType() == albumType
                    : path != null && folder.equals(new File(path).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static int rows(String folder) {
        // Counts image rows whose DATA path holds "/folder/"; the cursor is closed by
        // try-with-resources.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.MediaColumns.DATA + " LIKE ?",
                new String[]{"%/" + folder + "/%"}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void newAlbumGetsCopiesOfThePickedItems() throws Exception {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity home = controller.get();
        MediaFiles.settle();
        home.<ViewPager2>findViewById(com.fenvaro.photos.gallery.home.R.id.pager).setCurrentItem(1, false);
        MediaFiles.settle();
        RecyclerView albums = home.findViewById(res.R.id.album_list);
        // The album_add view of the type 7 entry opens the name dialog.
        albums.findViewHolderForAdapterPosition(position(albums, 7, null)).itemView
                .findViewById(res.R.id.album_add).performClick();
        android.app.Dialog nameDialog = ShadowDialog.getLatestDialog();
        nameDialog.<EditText>findViewById(app.R.id.dialog_input_edit).setText("Summer");
        nameDialog.findViewById(app.R.id.dialog_input_confirm).performClick();

        // Confirming the name started the picker; its intent is taken from the application's queue
        // and used to build the picker.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<GalleryPickerActivity> pickerController =
                Robolectric.buildActivity(GalleryPickerActivity.class, started).setup();
        GalleryPickerActivity picker = pickerController.get();
        MediaFiles.settle();
        RecyclerView pickerAlbums = picker.findViewById(res.R.id.album_picker_list);
        // Tapping Trip in the picker's album list fills media_item_recycler_view with that album's
        // items.
        pickerAlbums.findViewHolderForAdapterPosition(position(pickerAlbums, 0, "Trip")).itemView.performClick();
        MediaFiles.settle();
        RecyclerView items = picker.findViewById(gallery.R.id.media_item_recycler_view);
        MediaAdapter adapter = (MediaAdapter) items.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The adapter may hold entries that are not MediaItem, so the type is checked before
            // the path; only b.jpg's image is tapped, which leaves c.jpg unpicked.
            if (adapter.getMediaItem(i) instanceof MediaItem && ((MediaItem) adapter.getMediaItem(i)).getPath().endsWith("b.jpg")) {
                items.findViewHolderForAdapterPosition(i).itemView.findViewById(gallery.R.id.iv_image).performClick();
            }
        }
        // OK brings up a dialog listing choices; item 0 is clicked, and the assertions below show
        // that it copies.
        picker.findViewById(res.R.id.cgallery_multi_picker_ok).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 0, 0);
        MediaFiles.settle();

        // The picker finishes and Summer holds a copy of b.jpg only, while Trip keeps both rows;
        // the home list, read from the same RecyclerView, has entries for both folders.
        assertTrue(picker.isFinishing());
        File summer = new File(StoragePaths.INSTANCE.getPicturesDir(), "Summer");
        assertTrue(new File(summer, "b.jpg").exists());
        assertFalse(new File(summer, "c.jpg").exists());
        assertEquals(1, rows("Summer"));
        assertEquals(2, rows("Trip"));
        assertTrue(position(albums, 0, "Summer") >= 0);
        assertTrue(position(albums, 0, "Trip") >= 0);
    }

    @Test
    public void selectAlbumModeAnswersTheTappedAlbum() throws Exception {
        // key-select-album true puts the picker in the mode that answers one album instead of
        // picking items.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GalleryPickerActivity.class)
                .putExtra("supportMoviesDir", true).putExtra("key-select-album", true);
        GalleryPickerActivity picker = Robolectric.buildActivity(GalleryPickerActivity.class, start).setup().get();
        MediaFiles.settle();
        RecyclerView pickerAlbums = picker.findViewById(res.R.id.album_picker_list);
        // A single tap on the Trip row is enough, with no confirm step before the result.
        pickerAlbums.findViewHolderForAdapterPosition(position(pickerAlbums, 0, "Trip")).itemView.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The answer is the AlbumItem under key-result-pick-album, and its folder path ends in
        // Trip.
        AlbumItem album = shadowOf(picker).getResultIntent().getParcelableExtra("key-result-pick-album");
        assertEquals("Trip", new File(album.getFolderPath()).getName());
    }
}
