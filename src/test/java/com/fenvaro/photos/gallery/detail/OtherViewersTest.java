/*
 * Empties storage, places a, b and c in the camera folder, then opens one viewer per test and
 * checks the item it settles on. The open helper records the controller before setup so tearDown
 * can destroy it even when the wait fails, and polls the DetailFragment up to 100 times; tearDown
 * also clears GalleryRepository's static instance. Viewers are reached through an ACTION_VIEW
 * resolve, direct intents carrying b's uri and an album path, the DetailDataHolder hand-off, and
 * the cutout album's zoom icon.
 */
package com.fenvaro.photos.gallery.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewActivity;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.data.DetailDataHolder;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;
import com.fenvaro.photos.gallery.simple.ui.children.CutoutAlbumChildrenActivity;
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity;
import com.fenvaro.photos.gallery.simple.ui.detail.camera.VideoDetailFragment;
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.adapter.MediaAdapter;
import app.util.StoragePaths;
import gallery.R;
import host.MediaFiles;
import host.MediaStoreProvider;
import photo.detail.DetailFragment;

/** The viewers other than the gallery's own, each opened on one of three camera photos. */
@RunWith(RobolectricTestRunner.class)
public class OtherViewersTest {
    private final String cameraDir = StoragePaths.INSTANCE.getDcimDir() + "/Camera";
    private ActivityController<? extends Activity> controller;
    private Uri b;

    @Before
    public void placePhotos() throws Exception {
        MediaFiles.emptyStorage();
        MediaStoreProvider.install();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            // The character code times 1000 gives taken times 97000, 98000 and 99000, so c.jpg is
            // newest and b.jpg sits in the middle.
            Uri uri = MediaFiles.place(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new File(cameraDir), name,
                    "image/jpeg", (long) name.charAt(0) * 1000);
            // b's uri is kept for the intents that must open on it.
            if (name.equals("b.jpg")) b = uri;
        }
        MediaFiles.settle();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        java.lang.reflect.Field instance = GalleryRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the viewer and waits until it shows an item; returns that item. */
    private <T extends Activity> MediaItem open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> started = Robolectric.buildActivity(type, intent);
        // Stored before setup so that, if setup or the wait throws, tearDown still destroys this
        // activity.
        controller = started;
        started.setup();
        androidx.fragment.app.FragmentActivity viewer = (androidx.fragment.app.FragmentActivity) started.get();
        // Each round idles the main looper 20 ms and sleeps 20 ms; 100 rounds give about two
        // seconds of real time before the AssertionError.
        for (int i = 0; i < 100; i++) {
            DetailFragment detail = (DetailFragment) viewer.getSupportFragmentManager().findFragmentById(R.id.detail_container);
            if (detail != null && detail.getCurrentMediaItem() != null) {
                return detail.getCurrentMediaItem();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        throw new AssertionError(type.getSimpleName() + " shows nothing");
    }

    /**
     * Reads the pager of whichever activity controller holds, so it is meaningful only after open
     * has returned.
     */
    private int pages() {
        return controller.get().<ViewPager2>findViewById(R.id.detail_pager).getAdapter().getItemCount();
    }

    /** Another app's ACTION_VIEW of a photo: the manifest's viewer shows it among the other photos. */
    @Test
    public void actionViewShowsThePhoto() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(b, "image/jpeg");
        // Resolving through the package manager checks that the manifest's filter picks this
        // activity, not just that the class can be started.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(ActionViewActivity.class.getName(), info.activityInfo.name);

        assertTrue(open(ActionViewActivity.class, view).getPath().endsWith("/b.jpg"));
        // Three pages: the viewer shows the opened photo among all three placed photos.
        assertEquals(3, pages());
    }

    @Test
    public void fileManagerViewerOpensOnItsItem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibFileManagerDetailActivity.class).setData(b);

        assertTrue(open(LibFileManagerDetailActivity.class, intent).getPath().endsWith("/b.jpg"));
    }

    @Test
    public void cameraSimpleViewerOpensOnItsItem() throws Exception {
        // key-album-path limits the viewer to the camera folder, giving the three pages checked
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSimpleDetailActivity.class)
                .setData(b).putExtra("key-album-path", cameraDir);

        assertTrue(open(CameraSimpleDetailActivity.class, intent).getPath().endsWith("/b.jpg"));
        assertEquals(3, pages());
        // The container's fragment must be a VideoDetailFragment even though the opened item is a
        // photo.
        assertTrue(((CameraSimpleDetailActivity) controller.get()).getSupportFragmentManager()
                .findFragmentById(R.id.detail_container) instanceof VideoDetailFragment);
    }

    /** The media viewer shows the list a screen hands it, on the item given. */
    @Test
    public void mediaViewerOpensOnTheHandedItem() throws Exception {
        List<MediaItem> items = new ArrayList<>();
        // Builds items from every image row with ImageItem's own projection and cursor reader; row
        // order is the provider's, so the assertion compares the path of index 2 rather than a
        // name.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageItem.CREATOR.getProjection(), null, null, null)) {
            while (cursor.moveToNext()) {
                items.add(ImageItem.CREATOR.fromCursor(cursor, false));
            }
        }
        // The viewer gets its list and start index from DetailDataHolder, not from the intent, so
        // both are set before it starts.
        DetailDataHolder.INSTANCE.getMediaItems().setValue(items);
        DetailDataHolder.INSTANCE.getSelectedIndex().setValue(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibMediaDetailActivity.class);

        assertEquals(items.get(2).getPath(), open(LibMediaDetailActivity.class, intent).getPath());
    }

    /** The cutout album lists its folder; the zoom on an item opens the cutout viewer on it. */
    @Test
    public void cutoutAlbumOpensItsViewerOnTheItem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutoutAlbumChildrenActivity.class)
                .putExtra("key-album-path", cameraDir).putExtra("key-album-title", "Camera");
        // Built directly rather than through open, since this screen shows a grid and has no
        // detail container to wait on.
        controller = Robolectric.buildActivity(CutoutAlbumChildrenActivity.class, intent).setup();
        MediaFiles.settle();
        RecyclerView grid = controller.get().findViewById(R.id.media_item_recycler_view);
        MediaAdapter adapter = (MediaAdapter) grid.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // The grid order is not assumed; the loop scans the adapter for b.jpg's position.
        int position = 0;
        while (!((MediaItem) adapter.getMediaItem(position)).getPath().endsWith("/b.jpg")) position++;
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cgallery_zoom_icon).performClick();
        // The zoom icon starts the cutout viewer for a result; that intent is taken from the
        // shadow, the album screen destroyed, and the intent passed to open.
        Intent started = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        controller.pause().stop().destroy();

        assertTrue(open(CutoutDetailActivity.class, started).getPath().endsWith("/b.jpg"));
    }
}
