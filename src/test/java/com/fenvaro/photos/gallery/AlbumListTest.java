/*
 * Drives the gallery home through Robolectric and checks the albums page's list against the
 * MediaStore rows it changes. Each test starts from three photos, two in Pictures/Trip and one in
 * Pictures/Party, builds GalleryActivity, jumps the pager to its albums page, then acts on list
 * rows by long click or tap. Actions that need the system's consent are finished by allowRequest,
 * which replays the last IntentSender request as allowed. MediaFiles.settle runs between steps so
 * that loads and scans finish before a row is looked up. tearDown destroys the activity and nulls
 * the repository and purchase singletons so the next test starts afresh.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.common.lib.ui.album.AlbumFragment;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import albumlist.AlbumAdapter;
import app.purchase.PurchaseManager;
import app.util.StoragePaths;
import host.MediaFiles;
import host.MediaStoreProvider;

/** The album list on the gallery home's albums page: select, delete, rename, new album, the entries it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AlbumListTest {
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy, and so the
     * more-albums test can call recreate.
     */
    private ActivityController<GalleryActivity> controller;
    /**
     * Must be fetched again after recreate, because the controller then holds a new activity.
     */
    private GalleryActivity activity;

    private static void place(String folder, String name) throws Exception {
        MediaFiles.photo(folder, name, null);
    }

    @Before
    public void placePhotos() throws Exception {
        // Storage is emptied first so only the photos placed below exist; Trip ends with two rows
        // and Party with one, the counts the tests assert.
        MediaFiles.emptyStorage();
        MediaStoreProvider.install();
        place("Pictures/Trip", "b.jpg");
        place("Pictures/Trip", "c.jpg");
        place("Pictures/Party", "d.jpg");
        MediaFiles.settle();
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test failed before starting the gallery; the lifecycle calls run in
        // Android's order, pause before stop before destroy.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The static instance field of both singletons is set to null by reflection, so the next
        // test builds them against its own application.
        for (Class<?> type : new Class<?>[]{GalleryRepository.class, PurchaseManager.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Starts the gallery and swipes to the albums page. */
    private RecyclerView albums() throws Exception {
        // A null intent lets Robolectric start the activity with its default launch intent.
        return albums(null);
    }

    /** Starts the gallery by the intent and swipes to the albums page. */
    private RecyclerView albums(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        activity = controller.get();
        MediaFiles.settle();
        ViewPager2 pager = activity.findViewById(com.fenvaro.photos.gallery.home.R.id.pager);
        // Page 1 is the albums page; false skips the smooth scroll, so no animation has to run
        // before the list is read.
        pager.setCurrentItem(1, false);
        // Settles again so the albums page's list has loaded before it is returned.
        MediaFiles.settle();
        return shownList();
    }

    /** The album list of the album page on top. */
    private RecyclerView shownList() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(gallery.R.id.fragment_container);
        // When a pushed AlbumFragment fills the container, as after the more-albums entry, its own
        // list is returned; otherwise the activity-wide lookup finds the home page's list.
        if (shown instanceof AlbumFragment) {
            return shown.requireView().findViewById(res.R.id.album_list);
        }
        return activity.findViewById(res.R.id.album_list);
    }

    /** The position of the album of the folder named so, or of the first of the type when folder is null. */
    private static int position(RecyclerView list, int albumType, String folder) {
        AlbumAdapter adapter = (AlbumAdapter) list.getAdapter();
        // With a folder given, the match is on the folder's last path segment taken from folders;
        // with null, it is on the album type. The result is -1 when no entry matches.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (folder == null ? adapter.getAlbumItem(i).getAlbumType() == albumType : folder.equals(folders(list).get(i))) {
                return i;
            }
        }
        return -1;
    }

    private static View row(RecyclerView list, int position) {
        // Only holders of laid-out rows are found; the 1600dp-tall screen in the class's @Config
        // gives room for the rows the tests use.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> folders(RecyclerView list) {
        List<String> names = new ArrayList<>();
        AlbumAdapter adapter = (AlbumAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Entries without a folder path give null, so the list keeps one slot per adapter
            // position and its indexes line up with position's.
            String folder = adapter.getAlbumItem(i).getFolderPath();
            names.add(folder == null ? null : new File(folder).getName());
        }
        return names;
    }

    private static int rows(String folder) {
        // Counts MediaStore image rows whose DATA path holds "/folder/", so "Trip" matches
        // ".../Pictures/Trip/b.jpg"; try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.MediaColumns.DATA + " LIKE ?",
                new String[]{"%/" + folder + "/%"}, null)) {
            return c.getCount();
        }
    }

    /** The host's confirmation screen for the last request: the user allows, the result comes back. */
    private void allowRequest() throws Exception {
        // The app hands its request to the system as an IntentSender; send starts the confirmation
        // activity, which is then taken from the application's started-activity queue.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        request.send();
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MediaStoreProvider.allow(confirm);
        // RESULT_OK is delivered under the request's own code, the way the app receives it after a
        // real confirmation.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        MediaFiles.settle();
    }

    private static void typeAndConfirm(String text) {
        // Works on whichever dialog came last, so it can be called again on a dialog that stayed
        // open after a refused name.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<EditText>findViewById(app.R.id.dialog_input_edit).setText(text);
        dialog.findViewById(app.R.id.dialog_input_confirm).performClick();
    }

    @Test
    public void selectedAlbumsAreDeleted() throws Exception {
        RecyclerView list = albums();
        // A long click on the Trip row starts selection with that album selected.
        row(list, position(list, 0, "Trip")).performLongClick();
        MediaFiles.settle();
        activity.findViewById(res.R.id.action_delete).performClick();
        MediaFiles.settle();
        // The delete asks the system for consent, and nothing is removed until allowRequest grants
        // it.
        allowRequest();

        // Both Trip rows go while Party's single row stays, and the list drops its Trip entry; the
        // failure message prints the folder names.
        assertEquals(0, rows("Trip"));
        assertEquals(1, rows("Party"));
        assertFalse(folders(list).toString(), folders(list).contains("Trip"));
        assertTrue(folders(list).contains("Party"));
    }

    @Test
    public void albumsDeletedForGoodLeaveSelectMode() throws Exception {
        // With this extra, delete shows a dialog whose custom view has a CheckBox as its first
        // child, as the lines below expect.
        RecyclerView list = albums(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("key-show-recycler_check", true));
        row(list, position(list, 0, "Trip")).performLongClick();
        MediaFiles.settle();
        activity.findViewById(res.R.id.action_delete).performClick();
        // "Move to the recycle bin" unticked: the system is asked to delete for good.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setChecked(false);
        // The positive button starts the system request that allowRequest then grants.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MediaFiles.settle();
        allowRequest();

        assertEquals(0, rows("Trip"));
        // The select bar belongs to the fragment that owns the list, so it is found from that
        // fragment's view; GONE means select mode has ended.
        View page = androidx.fragment.app.FragmentManager.findFragment(list).requireView();
        assertEquals(View.GONE, page.findViewById(res.R.id.bottom_select_control_bar).getVisibility());
    }

    @Test
    public void selectedAlbumIsRenamed() throws Exception {
        RecyclerView list = albums();
        row(list, position(list, 0, "Trip")).performLongClick();
        MediaFiles.settle();
        // Rename opens the input dialog that typeAndConfirm fills.
        activity.findViewById(res.R.id.action_rename).performClick();
        typeAndConfirm("Holiday");
        MediaFiles.settle();
        allowRequest();

        // The files move to Pictures/Holiday, both MediaStore rows follow them, and the row's
        // shown name is rebound to the new folder.
        File holiday = new File(StoragePaths.INSTANCE.getPicturesDir(), "Holiday");
        assertTrue(new File(holiday, "b.jpg").exists());
        assertTrue(new File(holiday, "c.jpg").exists());
        assertEquals(0, rows("Trip"));
        assertEquals(2, rows("Holiday"));
        assertFalse(folders(list).contains("Trip"));
        android.widget.TextView name = row(list, position(list, 0, "Holiday")).findViewById(res.R.id.album_name);
        assertEquals("Holiday", name.getText().toString());
    }

    @Test
    public void emptyOrTakenAlbumNamesAreRefused() throws Exception {
        RecyclerView list = albums();
        row(list, position(list, 0, "Trip")).performLongClick();
        MediaFiles.settle();
        activity.findViewById(res.R.id.action_rename).performClick();
        // A name of spaces only is refused like an empty one, and "Party" is refused because that
        // folder exists; each refusal shows a toast and leaves the dialog open.
        typeAndConfirm(" ");
        assertEquals("Enter a valid name", ShadowToast.getTextOfLatestToast());
        typeAndConfirm("Party");
        assertEquals("A file of this name exists already", ShadowToast.getTextOfLatestToast());
        // The dialog is dismissed and back leaves select mode before the new-album entry is used.
        ShadowDialog.getLatestDialog().dismiss();
        activity.onBackPressed();
        MediaFiles.settle();

        // The entry of album type 7 carries an album_add view that opens the same name dialog for
        // a new album; "" and the existing "Trip" are refused there too.
        row(list, position(list, 7, null)).findViewById(res.R.id.album_add).performClick();
        typeAndConfirm("");
        assertEquals("Enter a valid name", ShadowToast.getTextOfLatestToast());
        typeAndConfirm("Trip");
        assertEquals("A file of this name exists already", ShadowToast.getTextOfLatestToast());
        MediaFiles.settle();

        // No refused name started an activity, and Trip still has its two rows and its entry.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, rows("Trip"));
        assertTrue(folders(list).contains("Trip"));
    }

    @Test
    public void moreAlbumsEntryOpensTheFoldedAlbums() throws Exception {
        // Four more folders make six albums, so some of them fold away from the home list.
        for (String folder : new String[]{"One", "Two", "Three", "Four"}) {
            place("Pictures/" + folder, "e.jpg");
        }
        MediaFiles.settle();
        RecyclerView list = albums();
        List<String> home = folders(list);
        // The first entry of album type 5 is tapped, and the list shown afterwards must be a
        // different RecyclerView.
        row(list, position(list, 5, null)).performClick();
        MediaFiles.settle();

        RecyclerView more = shownList();
        assertTrue(more != list);
        List<String> folded = folders(more);
        // Exactly two albums fold away, none of them also on the home list, and together the two
        // lists hold all six folders; the message prints both lists.
        assertEquals(home + " " + folded, 2, folded.size());
        for (String folder : folded) {
            assertFalse(home.contains(folder));
        }
        List<String> all = new ArrayList<>(home);
        all.addAll(folded);
        assertTrue(all.containsAll(java.util.Arrays.asList("Trip", "Party", "One", "Two", "Three", "Four")));
        activity.onBackPressed();
        MediaFiles.settle();
        // After going back, recreate rebuilds the activity, so activity is fetched again before
        // shownList reads it.
        controller.recreate();
        activity = controller.get();
        MediaFiles.settle();
        // The home page keeps its own mode when it comes back.
        assertEquals(home, folders(shownList()));
    }
}
