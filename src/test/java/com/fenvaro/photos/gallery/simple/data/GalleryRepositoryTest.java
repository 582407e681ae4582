/*
 * Runs GalleryRepository's coroutine jobs against three photos placed on two days: moving to the
 * private album and back, renaming an item and an album, copying and moving between albums, labels
 * with search and day grouping, sharing cached files, and saving an edited cached image. setUp
 * installs the MediaStore provider, points StoragePaths' private folder into app files by
 * reflection, places the photos and waits for the repository's pending changes to clear; tearDown
 * clears its static instance. The run helper bridges each suspend call through runBlocking, and
 * the path helpers read the store and the timeline back as sorted lists so assertions do not
 * depend on load order.
 */
package com.fenvaro.photos.gallery.simple.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.fenvaro.photos.gallery.data.LoadCallback;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.MediaObject;
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import app.search.SearchResultItem;
import app.util.StoragePaths;
import event.MemoryUpdatedEvent;
import host.MediaFiles;
import host.MediaStoreProvider;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * The gallery's jobs through GalleryRepository as the app builds it, over photos placed in the
 * MediaStore stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryRepositoryTest {
    private ContentResolver resolver;
    private GalleryRepository repository;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T run(Function2<CoroutineScope, Continuation<Object>, Object> block) throws InterruptedException {
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) block);
    }

    /**
     * Local-time millis for the given day and hour with minutes and seconds zero; the milliseconds
     * field keeps whatever the new calendar held.
     */
    private static long day(int dayOfMonth, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MAY, dayOfMonth, hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    /** A photo file under external storage, with its MediaStore row. */
    private Uri place(String folder, String name, long dateTaken) throws Exception {
        return MediaFiles.photo(folder, name, dateTaken);
    }

    /**
     * Lists the DATA column of every image row, sorted, so comparisons ignore the provider's row
     * order.
     */
    private List<String> storePaths() {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        Collections.sort(paths);
        return paths;
    }

    /**
     * Timeline paths with sort type 0, re-sorted by path for the same reason.
     */
    private List<String> timelinePaths() throws Exception {
        List<String> paths = new ArrayList<>();
        for (MediaItem item : GalleryRepositoryTest.<List<MediaItem>>run((scope, c) -> repository.provideSortedTimeLineData(0, c))) {
            paths.add(item.getPath());
        }
        Collections.sort(paths);
        return paths;
    }

    /**
     * Matches on the path's ending, so a name present in two folders returns whichever the
     * timeline lists first; null when absent.
     */
    private MediaItem timelineItem(String name) throws Exception {
        for (MediaItem item : GalleryRepositoryTest.<List<MediaItem>>run((scope, c) -> repository.provideSortedTimeLineData(0, c))) {
            if (item.getPath().endsWith("/" + name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds the absolute path a placed photo gets under external storage, for comparing with
     * store and timeline paths.
     */
    private static String path(String folder, String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), folder), name).getAbsolutePath();
    }

    /** New albums go under StoragePaths.picturesDir, read once per run. */
    private static String newAlbumPath(String album, String name) {
        return new File(new File(StoragePaths.INSTANCE.getPicturesDir(), album), name).getAbsolutePath();
    }

    /**
     * Runs the DAO lookup on a new single-thread executor and waits for it, since Room rejects
     * queries on the main thread, which here is the test thread.
     */
    public static MediaItem stored(GalleryRepository repository, int id) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> repository.getDatabase().mediaDao().getImageById(id)).get();
    }

    /**
     * First album whose name matches in the select-album data; null when none does.
     */
    private AlbumItem album(String name) throws Exception {
        for (AlbumItem album : GalleryRepositoryTest.<List<AlbumItem>>run((scope, c) -> repository.provideSelectAlbumData(0, c))) {
            if (name.equals(album.getName())) {
                return album;
            }
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        MediaStoreProvider.install();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The private folder is created inside the app's files dir and written into StoragePaths'
        // private static field by reflection, so moves to private land there.
        File privateDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "private");
        privateDir.mkdirs();
        java.lang.reflect.Field privateDirField = StoragePaths.class.getDeclaredField("privateDir");
        privateDirField.setAccessible(true);
        privateDirField.set(null, privateDir.getAbsolutePath());
        // a and b share day 3 in the camera folder an hour apart; c is alone on day 4 in Trip.
        place("DCIM/Camera", "a.jpg", day(3, 12));
        place("DCIM/Camera", "b.jpg", day(3, 13));
        place("Pictures/Trip", "c.jpg", day(4, 12));
        repository = GalleryRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        // Polls up to 500 times at 10 ms, about five seconds, for the repository's initial work to
        // finish; the assertion then fails setUp rather than letting tests run on partial data.
        for (int i = 0; i < 500 && repository.hasPendingChanges(); i++) {
            Thread.sleep(10);
        }
        assertFalse(repository.hasPendingChanges());
    }

    /** The singleton would otherwise keep the previous test's application and database. */
    @After
    public void tearDown() throws Exception {
        java.lang.reflect.Field instance = GalleryRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void privateAlbumTakesAnItemOutOfMediaStoreAndGivesItBack() throws Exception {
        MediaItem a = timelineItem("a.jpg");
        // The moved items are passed to notifyItemsDeleted before the file, the store rows, the
        // private data and the timeline are checked.
        List<MediaItem> moved = run((scope, c) -> repository.move2PrivateAlbum(Collections.singletonList(a), null, c));
        repository.notifyItemsDeleted(moved);

        assertEquals(1, moved.size());
        assertFalse(new File(path("DCIM/Camera", "a.jpg")).exists());
        // Sorted store paths: only b and c remain, while the private item's file exists at its
        // private path.
        assertEquals(Arrays.asList(path("DCIM/Camera", "b.jpg"), path("Pictures/Trip", "c.jpg")), storePaths());
        List<MediaItem> privateItems = run((scope, c) -> repository.providePrivateData(0, c));
        assertEquals(1, privateItems.size());
        assertTrue(new File(privateItems.get(0).getPrivatePath()).exists());
        assertFalse(timelinePaths().contains(path("DCIM/Camera", "a.jpg")));

        // The private items are passed as a new mutable ArrayList, and the restored list goes to
        // notifyItemsInserted.
        List<MediaItem> restored = run((scope, c) -> repository.restoreFromPrivateAlbum(new ArrayList<>(privateItems), null, c));
        repository.notifyItemsInserted(restored);

        assertEquals(1, restored.size());
        assertTrue(new File(path("DCIM/Camera", "a.jpg")).exists());
        // Back to three image rows, no private data, and a on the timeline again.
        assertEquals(3, storePaths().size());
        assertTrue(GalleryRepositoryTest.<List<MediaItem>>run((scope, c) -> repository.providePrivateData(0, c)).isEmpty());
        assertTrue(timelinePaths().contains(path("DCIM/Camera", "a.jpg")));
    }

    @Test
    public void renameAnItemAndAnAlbum() throws Exception {
        MediaItem a = timelineItem("a.jpg");
        String newPath = path("DCIM/Camera", "sea.jpg");
        // The full new path is passed with the new name; the stored row for a's id must then carry
        // that path.
        MediaItem renamed = run((scope, c) -> repository.renameItem(a, "sea.jpg", newPath, c));

        assertNotNull(renamed);
        assertEquals(newPath, stored(repository, a.getId()).getPath());
        assertTrue(timelinePaths().contains(newPath));
        assertFalse(timelinePaths().contains(path("DCIM/Camera", "a.jpg")));

        AlbumItem trip = album("Trip");
        // Renaming Trip to Holiday moves c.jpg's file and store row into the new folder and
        // updates the timeline.
        run((scope, c) -> repository.renameAlbum(trip, "Holiday", null, c));

        assertTrue(storePaths().contains(path("Pictures/Holiday", "c.jpg")));
        assertFalse(storePaths().contains(path("Pictures/Trip", "c.jpg")));
        assertTrue(timelinePaths().contains(path("Pictures/Holiday", "c.jpg")));
        assertFalse(new File(path("Pictures/Trip", "c.jpg")).exists());
    }

    @Test
    public void copyAndMoveIntoAnExistingAndANewAlbum() throws Exception {
        MediaItem a = timelineItem("a.jpg");
        MediaItem b = timelineItem("b.jpg");
        AlbumItem trip = album("Trip");

        // a is copied into Trip and into a new album under picturesDir while staying in the camera
        // folder, so the timeline grows from 3 to 5.
        run((scope, c) -> repository.copy2ExistAlbum(trip, new ArrayList<>(Collections.singletonList(a)), null, c));
        run((scope, c) -> repository.copy2NewAlbum("Copies", new ArrayList<>(Collections.singletonList(a)), null, c));

        assertTrue(storePaths().containsAll(Arrays.asList(path("DCIM/Camera", "a.jpg"),
                path("Pictures/Trip", "a.jpg"), newAlbumPath("Copies", "a.jpg"))));
        assertEquals(5, timelinePaths().size());

        // Index 1 of the result holds the moved items and is used below as b's new entry; both
        // lists go to replaceItems.
        List<List<MediaItem>> moved = run((scope, c) -> repository.move2NewAlbum("Moved", new ArrayList<>(Collections.singletonList(b)), null, c));
        repository.replaceItems(moved.get(0), moved.get(1));

        assertFalse(new File(path("DCIM/Camera", "b.jpg")).exists());
        assertTrue(storePaths().contains(newAlbumPath("Moved", "b.jpg")));
        assertFalse(storePaths().contains(path("DCIM/Camera", "b.jpg")));
        assertTrue(timelinePaths().contains(newAlbumPath("Moved", "b.jpg")));

        MediaItem movedB = moved.get(1).get(0);
        // Moving b on into Trip keeps the count at 5, and Trip then holds c, the copied a and b, 3
        // items.
        List<List<MediaItem>> back = run((scope, c) -> repository.move2ExistAlbum(trip, new ArrayList<>(Collections.singletonList(movedB)), null, c));
        repository.replaceItems(back.get(0), back.get(1));

        assertTrue(storePaths().contains(path("Pictures/Trip", "b.jpg")));
        assertEquals(5, timelinePaths().size());
        List<MediaItem> tripItems = run((scope, c) -> repository.provideAlbumChildListByPath(path("Pictures", "Trip"), 0, 0, c));
        assertEquals(3, tripItems.size());
    }

    /** Counts the refresh events the screens listen for. */
    public static class Screen {
        /**
         * Package-private so the test reads it after unregistering.
         */
        int updates;

        @Subscribe
        public void onMemoryUpdated(MemoryUpdatedEvent event) {
            updates++;
        }
    }

    @Test
    public void labelIsStoredAndFoundAndTheTimelineGroupsByDay() throws Exception {
        MediaItem c3 = timelineItem("c.jpg");
        // Lets events posted by earlier work run before the screen registers, so the count
        // reflects what follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Screen screen = new Screen();
        EventBus.getDefault().register(screen);
        run((scope, c) -> repository.addLabel(c3, "beach", c));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        EventBus.getDefault().unregister(screen);

        assertTrue(screen.updates > 0);

        assertEquals("beach", stored(repository, c3.getId()).getLabel());
        // The search is given BEA for a label stored as beach, and must return one result of type
        // 2 carrying c.
        List<SearchResultItem> results = run((scope, c) -> repository.provideSearchData("BEA", c));
        assertEquals(1, results.size());
        assertEquals(2, results.get(0).getType());
        assertEquals(c3.getId(), results.get(0).getMediaItems().get(0).getId());

        // Timeline with type 2: day 4 header with 1 item, c, day 3 header with 2 items, then a and
        // b, 5 entries.
        List<MediaObject> timeline = run((scope, c) -> repository.provideTimeLineData(2, 0, c));
        assertEquals(5, timeline.size());
        assertEquals(1, ((TimeLineGroupItem) timeline.get(0)).getMediaCount());
        assertEquals(c3.getId(), ((MediaItem) timeline.get(1)).getId());
        assertEquals(2, ((TimeLineGroupItem) timeline.get(2)).getMediaCount());
        // The day 3 header's label contains 03, the day of month of a and b.
        assertTrue(((TimeLineGroupItem) timeline.get(2)).getLabel().contains("03"));
    }

    /** Cached files are offered to other apps as content the app's provider reads back, a video as an image. */
    @Test
    public void cachedFilesAreSharedThroughTheAppsProvider() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Files of different lengths, so the read-back length check tells them apart.
        Files.write(new File(cache, "clip.mp4").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(cache, "shot.jpg").toPath(), new byte[]{4, 5});
        MediaItem video = new CacheVideoItem(2);
        video.setPath(new File(cache, "clip.mp4").getAbsolutePath());
        MediaItem image = new CacheImageItem(1);
        image.setPath(new File(cache, "shot.jpg").getAbsolutePath());
        for (MediaItem item : Arrays.asList(video, image)) {
            // Each share uri must use the content scheme and read back through the resolver at the
            // file's full length.
            Uri uri = item.getShareUri(RuntimeEnvironment.getApplication());
            assertEquals("content", uri.getScheme());
            try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
                assertEquals(new File(item.getPath()).length(), in.readAllBytes().length);
            }
        }
    }

    /**
     * NATIVE graphics mode makes Bitmap.compress write real JPEG bytes, so the saved file has
     * content.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savingAnEditedCachedImageReachesMediaStoreAndTheTimeline() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edited.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // An 8 by 8 bitmap compressed at quality 90 is enough for a valid JPEG.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CacheImageItem item = new CacheImageItem(1);
        item.setPath(cached.getAbsolutePath());
        item.setMimeType("image/jpeg");

        // With no callbacks, saving then syncData must put the file into DCIM/Gallery under the
        // same name, in the store and on the timeline.
        run((scope, c) -> repository.saveCacheFileToGallery(item, null, null, c));
        run((scope, c) -> repository.syncData(c));

        String saved = path("DCIM/Gallery", "edited.jpg");
        assertTrue(storePaths().contains(saved));
        assertTrue(new File(saved).length() > 0);
        assertTrue(timelinePaths().contains(saved));

        // A cached file that does not decode is reported as a failed save, not a crash.
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        item.setPath(broken.getAbsolutePath());
        List<String> outcome = new ArrayList<>();
        // Each hook adds its own marker; the expected list holds only onStart's, so for an
        // undecodable file onEnd must not be called.
        LoadCallback callback = new LoadCallback() {
            @Override public void onStart() { outcome.add("failed"); }
            @Override public void onEnd() { outcome.add("saved"); }
        };
        run((scope, c) -> repository.saveCacheFileToGallery(item, null, callback, c));
        assertEquals(Collections.singletonList("failed"), outcome);
        // No store row appears for the broken file.
        assertFalse(storePaths().contains(path("DCIM/Gallery", "broken.jpg")));
    }
}
