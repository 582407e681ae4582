/*
 * Places four camera-folder items and one photo elsewhere, has a plain activity call
 * GalleryLauncher.open on b.jpg, and starts LibCameraDetailActivity from the intent that call
 * issued. Tests then drive the pager, a video page's play button, the slideshow from the overflow
 * popup, and the toolbar's gallery action. The before method polls until the pager exists and an
 * item is shown; the after method destroys the viewer and clears GalleryRepository's static
 * instance by reflection.
 */
package com.fenvaro.photos.gallery.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.photos.gallery.GalleryLauncher;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;

import app.util.StoragePaths;
import gallery.R;
import host.MediaFiles;
import host.MediaStoreProvider;
import photo.detail.DetailFragment;
import photo.detail.DetailPage;

/**
 * The camera roll viewer as the camera's thumbnail opens it (GalleryLauncher.open), over three
 * photos and a video placed in the camera folder and one photo elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRollViewerTest {
    /**
     * The folder handed to GalleryLauncher.open as the album, so only items placed here make up
     * the roll.
     */
    private final String cameraDir = StoragePaths.INSTANCE.getDcimDir() + "/Camera";
    private ActivityController<LibCameraDetailActivity> controller;
    private LibCameraDetailActivity viewer;
    private ViewPager2 pager;

    private Uri place(Uri collection, String dir, String name, String mime, long dateTaken) throws Exception {
        return MediaFiles.place(collection, new File(dir), name, mime, dateTaken);
    }

    /**
     * Steps the paused main looper 20 ms and sleeps 20 ms of real time, five times, so work
     * finished on background threads can post back to the main thread and be run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Reads the item from the DetailFragment in the detail container; null until that fragment is
     * attached and has an item.
     */
    private MediaItem shown() {
        return ((DetailFragment) viewer.getSupportFragmentManager().findFragmentById(R.id.detail_container)).getCurrentMediaItem();
    }

    /** The camera roll, newest taken first: d.mp4, c.jpg, b.jpg, a.jpg (e.jpg is elsewhere); opened on b.jpg. */
    @Before
    public void openOnAPhoto() throws Exception {
        MediaStoreProvider.install();
        // Taken times alone set the order; e.jpg, at 5000 the newest, drops out only because it is
        // not under cameraDir.
        place(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cameraDir, "a.jpg", "image/jpeg", 1_000L);
        Uri b = place(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cameraDir, "b.jpg", "image/jpeg", 2_000L);
        place(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cameraDir, "c.jpg", "image/jpeg", 3_000L);
        place(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cameraDir, "d.mp4", "video/mp4", 4_000L);
        place(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StoragePaths.INSTANCE.getPicturesDir() + "/Trip",
                "e.jpg", "image/jpeg", 5_000L);

        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher starts the viewer from the camera activity, so the intent is taken from
        // that activity's shadow and used to build a real controller.
        GalleryLauncher.open(camera, b, cameraDir, true);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        controller = Robolectric.buildActivity(LibCameraDetailActivity.class, intent).setup();
        viewer = controller.get();
        // Up to 100 rounds of idle, about ten seconds of sleeping, waiting for the pager view and
        // a shown item; if they never appear the loop ends and the assertions below fail.
        for (int i = 0; i < 100 && (viewer.findViewById(R.id.detail_pager) == null || shown() == null); i++) {
            idle();
        }
        pager = viewer.findViewById(R.id.detail_pager);
    }

    /**
     * The singleton would otherwise keep the previous test's application and database, and the
     * viewer would go on handing its reloaded list to the next tests' viewers.
     */
    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        java.lang.reflect.Field instance = GalleryRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void showsTheOpenedPhotoAndSwipesToItsNeighbours() throws Exception {
        // Four pages rather than five show the album path limits the roll to the camera folder;
        // b.jpg opens at index 2.
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shown().getPath().endsWith("/b.jpg"));

        // Index 1 is the newer neighbour c.jpg and index 3 the older a.jpg.
        pager.setCurrentItem(1);
        idle();
        assertTrue(shown().getPath().endsWith("/c.jpg"));
        pager.setCurrentItem(3);
        idle();
        assertTrue(shown().getPath().endsWith("/a.jpg"));
    }

    @Test
    public void aVideosPlayButtonPlaysIt() throws Exception {
        // Passing false skips the smooth-scroll, so the page switch happens at once.
        pager.setCurrentItem(0, false);
        idle();
        assertTrue(shown().getPath().endsWith("/d.mp4"));
        // The page fragment is found by the tag f plus the shown item's id in the detail
        // fragment's child manager.
        DetailPage page = (DetailPage) viewer.getSupportFragmentManager().findFragmentById(R.id.detail_container)
                .getChildFragmentManager().findFragmentByTag("f" + shown().getId());
        View play = page.requireView().findViewById(R.id.detail_play);
        assertEquals(View.VISIBLE, play.getVisibility());

        // After the tap the video view must be visible, playing, and pointed at the item's file
        // path.
        play.performClick();
        VideoView video = page.requireView().findViewById(R.id.detail_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(video.isPlaying());
        assertTrue(shadowOf(video).getVideoPath().endsWith("/d.mp4"));
    }

    @Test
    public void theSlideshowStartsAndAdvances() throws Exception {
        // The overflow opens a popup; its slideshow item opens a dialog whose start button begins
        // the show and hides the controls.
        viewer.findViewById(R.id.detail_more).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_slideshow, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.slideshow_start).performClick();
        idle();
        assertEquals(View.GONE, viewer.findViewById(R.id.detail_controls).getVisibility());

        // From b.jpg at index 2, one 3-second step reaches index 3 (a.jpg), the last page; the
        // next step wraps to 0, the newest item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(shown().getPath().endsWith("/a.jpg"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void openGalleryLaunchesTheHome() {
        Toolbar toolbar = viewer.findViewById(R.id.detail_toolbar);
        // performIdentifierAction returns true only when the item is found and handled; the viewer
        // must then start the home activity and finish itself.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_gallery, 0));

        Intent home = shadowOf(viewer).getNextStartedActivity();
        assertNotNull(home);
        assertEquals("com.fenvaro.photos.gallery.GalleryActivity", home.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
}
