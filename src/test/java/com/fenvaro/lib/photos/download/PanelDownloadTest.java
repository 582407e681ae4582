package com.fenvaro.lib.photos.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.android.camera.R;
import com.fenvaro.photos.gallery.GalleryAlbumTest;
import com.fenvaro.photos.gallery.PhotoEditorJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import com.fenvaro.lib.photos.download.bean.DownloadBean;
import com.fenvaro.lib.photos.download.bean.ItemBean;
import com.fenvaro.lib.photos.editor.CutoutAndSkinTest;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.SeveralPhotosTest;
import com.fenvaro.lib.photos.editor.view.CategoryMosaicFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.stickershop.activity.FreeBackgroundActivity;
import com.fenvaro.lib.photos.stickershop.activity.PosterShopActivity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import res.EditorIds;

import java.io.File;
import java.io.InputStream;

import b5.ImageLayer;
import elements.ImageElement;
import host.DownloadHost;
import layer.Layer;
import layer.LayerManager;
import sticker.group.StickerGroupFragment;

/**
 * Downloads from the panels that show them, against the download host stand-in (the files of
 * src/test/data/download-host), each panel opened as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelDownloadTest {
    private static final int CAT = 0xFF28A03C; // cat_1.png on the host
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private SQLiteDatabase db;
    private final SeveralPhotosTest photos = new SeveralPhotosTest();

    @Before
    public void setUp() throws Exception {
        db = DownloadWorkTest.prepare(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        PhotoEditorJobsTest.close(started);
        db.close();
        background.shutdown();
    }

    @After
    public void closeSeveralPhotos() {
        photos.tearDown();
    }

    /** Taps the word of the several-photo editor's tool bar. */
    private static void tapBar(Activity editor, int word) {
        ViewGroup row = editor.findViewById(R.id.editor_bottom_bar_row);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (editor.getString(word).contentEquals(((TextView) row.getChildAt(i)).getText())) {
                click(row.getChildAt(i));
            }
        }
    }

    /**
     * The shop the panel started (request code of the panel, through the editor): its list shows the
     * rows to download (the shipped catalogue's), a tap downloads the first through the worker, a
     * tap on it then hands it back to the panel, as the editor receives the shop's answer.
     */
    private void downloadInTheShop(Activity editor, Class<? extends Activity> shop, BooleanSupplier panelListsIt, String... listed) throws Exception {
        String fileName = listed[0];
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(shop.getName(), started.intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(shop, started.intent).setup();
        this.started.add(controller);
        ListView list = (ListView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        GalleryAlbumTest.idleUntil(() -> list.getAdapter().getCount() == listed.length);
        for (int i = 0; i < listed.length; i++) {
            assertEquals(listed[i] + "  \u2193", list.getAdapter().getItem(i));
        }
        list.performItemClick(null, 0, 0);
        assertTrue(DownloadWorkTest.run(editor, background, fileName) instanceof ListenableWorker.Result.Success);
        GalleryAlbumTest.idleUntil(() -> fileName.equals(list.getAdapter().getItem(0)));
        GalleryAlbumTest.idleUntil(panelListsIt);
        list.performItemClick(null, 0, 0);
        assertTrue(controller.get().isFinishing());
        shadowOf(editor).receiveResult(started.intent, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
        GalleryAlbumTest.idle();
    }

    /**
     * Free collage: the bar's Background opens the background panel, whose store lists the
     * background to download; downloaded and picked there, it is the canvas's background.
     */
    @Test
    public void aFreeBackgroundDownloadedFromTheBackgroundPanelsStoreIsTheCanvassBackground() throws Exception {
        PhotoEditorActivity editor = photos.open(3, "free");
        tapBar(editor, R.string.editor_bar_background);
        click(PhotoEditorJobsTest.panel(editor, FreeBackgroundFragment.class).requireView().findViewById(R.id.tv_store));
        downloadInTheShop(editor, FreeBackgroundActivity.class, () -> true, "bg_sunset.png", "bg_sea.png");
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT downloaded FROM FreeSticker WHERE id = 1", null));
        photos.assertCanvas(0xFFE67828, 0.02f, 0.02f);
        photos.assertCanvas(Color.RED, 0.25f, 0.25f);
    }

    /** The cell's picture, once it has loaded. */
    private static Drawable picture(View cell) throws InterruptedException {
        ImageView image = (ImageView) (cell instanceof ImageView ? cell : ((ViewGroup) cell).getChildAt(0));
        GalleryAlbumTest.idleUntil(() -> image.getDrawable() != null);
        return image.getDrawable();
    }

    /** The "\u2193" of a background list's or the mosaic panel's entry at row, empty once downloaded. */
    private static String mark(RecyclerView list, int row) {
        list.scrollToPosition(row);
        GalleryAlbumTest.idle();
        return ((TextView) ((ViewGroup) list.findViewHolderForAdapterPosition(row).itemView).getChildAt(1)).getText().toString();
    }

    /** The row at position of the list a panel or adapter keeps in field, as last read from the database. */
    private static DownloadBean row(Object holder, String field, int position) {
        return ((List<DownloadBean>) field(holder, field)).get(position);
    }

    private static Object field(Object holder, String name) {
        try {
            Field field = holder.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(holder);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Free collage: the bar's Background lists the catalogue's backgrounds, each its thumbnail and
     * "\u2193"; a tap on one downloads it, and it is then the canvas's background. A tap while the
     * host can't be reached downloads nothing and leaves it marked, to download at the next tap.
     */
    @Test
    public void aFreeBackgroundTappedInTheBackgroundPanelIsDownloadedAndIsTheCanvassBackground() throws Exception {
        PhotoEditorActivity editor = photos.open(3, "free");
        tapBar(editor, R.string.editor_bar_background);
        RecyclerView list = PhotoEditorJobsTest.panel(editor, FreeBackgroundFragment.class).requireView().findViewById(R.id.rv_group_bg);
        GalleryAlbumTest.idleUntil(() -> list.getChildCount() == 3);
        for (int i = 1; i < 3; i++) {
            assertNotNull(picture(list.getChildAt(i)));
            assertEquals("\u2193", mark(list, i));
        }
        DownloadHost.down = true;
        click(list.getChildAt(1));
        assertTrue(DownloadWorkTest.run(editor, background, "bg_sunset.png") instanceof ListenableWorker.Result.Failure);
        FreeBackgroundFragment panel = PhotoEditorJobsTest.find(editor, FreeBackgroundFragment.class);
        GalleryAlbumTest.idleUntil(() -> ((ItemBean) row(panel, "stickers", 1)).getDownloadState() == 1);
        assertEquals("\u2193", mark(list, 1));
        DownloadHost.down = false;
        click(list.getChildAt(1));
        assertTrue(DownloadWorkTest.run(editor, background, "bg_sunset.png") instanceof ListenableWorker.Result.Success);
        GalleryAlbumTest.idleUntil(() -> mark(list, 1).isEmpty());
        assertEquals("", mark(list, 1));
        photos.assertCanvas(0xFFE67828, 0.02f, 0.02f);
    }

    /**
     * Poster: the bar's Poster opens the templates panel, whose shop lists its group's templates to
     * download (not those of another photo count); downloaded and picked there, the panel hands it to the editor as the poster's
     * template, which the canvas and the save then draw over the photos.
     */
    @Test
    public void aPosterTemplateDownloadedFromThePosterPanelsShopIsThePostersTemplate() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved");
        PhotoEditorActivity editor = photos.open(2, "poster", folder.getAbsolutePath());
        tapBar(editor, R.string.editor_bar_poster);
        View posters = PhotoEditorJobsTest.panel(editor, PosterCoverFragment.class).requireView();
        click(posters.findViewById(EditorIds.poster_shop_button));
        // The shop answers once the panel lists the download, not in the middle of its reload.
        RecyclerView templates = posters.findViewById(EditorIds.poster_recycler);
        downloadInTheShop(editor, PosterShopActivity.class, () -> templates.getAdapter().getItemCount() == 2,
                "poster_2_2.png", "poster_2_3.png");
        String stored = DatabaseUtils.stringForQuery(db, "SELECT localPath FROM PosterSticker WHERE id = 1", null);
        assertTrue(new File(stored).isFile());
        Field template = PhotoEditorActivity.class.getDeclaredField("initialFreePath");
        template.setAccessible(true);
        GalleryAlbumTest.idleUntil(() -> {
            try {
                return stored.equals(template.get(editor));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(stored, template.get(editor));
        // The downloaded template draws: its own square size and its picture (#3A4A33, see-through
        // over the window) as the cover over the photos, on the canvas and in the save.
        View canvasView = editor.findViewById(R.id.editor_view);
        assertEquals(1f, canvasView.getWidth() / (float) canvasView.getHeight(), 0.02f);
        photos.assertCanvas(Color.RED, 0.27f, 0.4f);
        photos.assertCanvas(Color.GREEN, 0.73f, 0.4f);
        photos.assertCanvas(0xFF3A4A33, 0.5f, 0.9f);
        Bitmap saved = photos.save(folder);
        SeveralPhotosTest.assertColour(Color.RED, saved, 0.27f, 0.4f);
        SeveralPhotosTest.assertColour(Color.GREEN, saved, 0.73f, 0.4f);
        SeveralPhotosTest.assertColour(0xFF3A4A33, saved, 0.5f, 0.9f);
    }

    /** Clicks a view, past the app's guards against double taps. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        GalleryAlbumTest.idle();
    }

    /** A finger on view from (x0, y0) to (x1, y1). */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[][] at = {{x0, y0}, {(x0 + x1) / 2, (y0 + y1) / 2}, {x1, y1}, {x1, y1}};
        for (int i = 0; i < 4; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + i * 20, actions[i], at[i][0], at[i][1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        GalleryAlbumTest.idle();
    }

    /** The layer as it draws on a canvas of the editor's canvas size. */
    private static Bitmap drawn(Layer<?, ?> layer, View canvasView) {
        Bitmap shot = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(shot));
        return shot;
    }

    private static boolean isCat(Bitmap shot, float x, float y) {
        int colour = shot.getPixel((int) x, (int) y);
        return Math.abs(Color.red(colour) - Color.red(CAT)) < 8 && Math.abs(Color.green(colour) - Color.green(CAT)) < 8
                && Math.abs(Color.blue(colour) - Color.blue(CAT)) < 8;
    }

    /**
     * The editor's Sticker tool lists the sticker groups; a tap on one shows its page, whose
     * download fetches its stickers; a tap on a sticker puts it on the canvas, where a finger moves
     * it, its scale handle scales it and its delete handle takes it away.
     */
    @Test
    public void aStickerGroupDownloadedFromTheStickerPanelGivesAStickerToMoveScaleAndDelete() throws Exception {
        FragmentActivity editor = (FragmentActivity) PhotoEditorJobsTest.editFromTheViewer(PhotoEditorJobsTest.redAndBlue(), started);
        click(editor.findViewById(R.id.editor_tool_sticker));

        StickerGroupFragment stickers = PhotoEditorJobsTest.panel(editor, StickerGroupFragment.class);
        RecyclerView groups = stickers.getView().findViewById(R.id.sticker_group_list);
        GalleryAlbumTest.idleUntil(() -> groups.getChildCount() == 2);
        assertEquals("cats", ((TextView) groups.getChildAt(0)).getText().toString());
        assertEquals("stars", ((TextView) groups.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, stickers.getView().findViewById(R.id.sticker_group_download).getVisibility());
        click(groups.getChildAt(0));

        GalleryAlbumTest.idleUntil(() -> stickers.getView() != null && stickers.getView().findViewById(R.id.sticker_group_list) != groups
                && "2 stickers".contentEquals(((TextView) stickers.getView().findViewById(R.id.sticker_group_count)).getText()));
        View page = stickers.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.sticker_group_download).getVisibility());
        RecyclerView cells = page.findViewById(R.id.sticker_group_list);
        // Before the download, each cell shows its sticker's preview.
        GalleryAlbumTest.idleUntil(() -> cells.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertNotNull(picture(cells.getChildAt(i)));
        }
        click(page.findViewById(R.id.sticker_group_download));
        assertTrue(DownloadWorkTest.run(editor, background, "cats") instanceof ListenableWorker.Result.Success);
        GalleryAlbumTest.idleUntil(() -> page.findViewById(R.id.sticker_group_completed).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.sticker_group_completed).getVisibility());
        // The cells hold the downloaded stickers (the rows from the database reach the page apart
        // from the work's end).
        GalleryAlbumTest.idleUntil(() -> row(cells.getAdapter(), "items", 0).isDownloaded());
        click(cells.getChildAt(0));

        Field field = editor.getClass().getDeclaredField("editorLayerManager");
        field.setAccessible(true);
        ImageLayer layer = null;
        for (Layer<?, ?> each : ((LayerManager) field.get(editor)).getLayers()) {
            if (each instanceof ImageLayer && !((ImageLayer) each).getElements().isEmpty()) {
                layer = (ImageLayer) each;
            }
        }
        ImageElement sticker = layer.getElements().get(0);
        View canvasView = editor.findViewById(R.id.editor_view);
        RectF at = sticker.getBounds();
        assertEquals(canvasView.getWidth() / 2f, at.centerX(), 1);
        assertTrue(isCat(drawn(layer, canvasView), at.centerX(), at.centerY()));

        drag(canvasView, at.centerX(), at.centerY(), at.centerX() - at.width() / 2, at.centerY() + 10);
        RectF moved = sticker.getBounds();
        assertEquals(at.left - at.width() / 2, moved.left, 1);
        assertEquals(at.top + 10, moved.top, 1);
        Bitmap shot = drawn(layer, canvasView);
        assertTrue(isCat(shot, moved.left + 3, moved.centerY()));
        assertFalse(isCat(shot, at.right - 3, at.centerY()));

        drag(canvasView, moved.right, moved.bottom, moved.right + moved.width() / 2, moved.bottom + moved.height() / 2);
        RectF scaled = sticker.getBounds();
        assertEquals(2 * moved.width(), scaled.width(), 2);
        assertEquals(moved.centerX(), scaled.centerX(), 1);
        assertTrue(isCat(drawn(layer, canvasView), scaled.right - 3, scaled.centerY()));

        drag(canvasView, scaled.left, scaled.top, scaled.left, scaled.top);
        assertTrue(layer.getElements().isEmpty());
        assertFalse(isCat(drawn(layer, canvasView), scaled.centerX(), scaled.centerY()));
    }

    /** The mosaic panel's pattern at position, scrolled into view. */
    private static View pattern(View panel, int position) {
        RecyclerView patterns = panel.findViewById(R.id.editor_mosaic_recycler);
        patterns.scrollToPosition(position);
        GalleryAlbumTest.idle();
        return patterns.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * From the mosaic panel: a tap on a pattern not yet downloaded downloads it, and a tap on it
     * then brushes it over the picture; a tap while the host can't be reached downloads nothing,
     * leaves it marked, to download at the next tap, and leaves the brush with the pattern in use,
     * also when the worker's row reaches the panel before the work's end.
     */
    @Test
    public void aMosaicPatternDownloadedFromTheMosaicPanelBrushesThePicture() throws Exception {
        FragmentActivity editor = (FragmentActivity) PhotoEditorJobsTest.editFromTheViewer(PhotoEditorJobsTest.redAndBlue(), started);
        click(editor.findViewById(R.id.editor_tool_mosaic));
        View panel = PhotoEditorJobsTest.panel(editor, CategoryMosaicFragment.class).getView();
        RecyclerView patterns = panel.findViewById(R.id.editor_mosaic_recycler);
        GalleryAlbumTest.idleUntil(() -> patterns.getAdapter() != null && patterns.getAdapter().getItemCount() > 2);
        int rows = patterns.getAdapter().getItemCount();
        // The catalogue's patterns show their thumbnails, marked until downloaded.
        for (int i = rows - 3; i < rows; i++) {
            assertNotNull(picture(pattern(panel, i)));
            assertEquals("\u2193", mark(patterns, i));
        }

        CategoryMosaicFragment mosaic = PhotoEditorJobsTest.find(editor, CategoryMosaicFragment.class);
        usePattern(editor, panel, mosaic, rows - 2, "mosaic_cyan.png");
        assertEquals(Color.CYAN, brush(editor, 20));
        DownloadHost.down = true;
        click(pattern(panel, rows - 3));
        record(editor, "mosaic_magenta.png", WorkInfo.State.RUNNING, () -> (Boolean) field(mosaic, "isDownloading"));
        assertTrue(DownloadWorkTest.run(editor, background, "mosaic_magenta.png") instanceof ListenableWorker.Result.Failure);
        assertFalse(new File(editor.getFilesDir(), "download/mosaic/mosaic_magenta.png").exists());
        // The panel's rows come back from the database with the pattern idle (a new tap downloads it),
        // here before the work's end.
        GalleryAlbumTest.idleUntil(() -> ((ItemBean) row(mosaic, "fullMosaicList", rows - 3)).getDownloadState() == 0);
        record(editor, "mosaic_magenta.png", WorkInfo.State.FAILED, () -> "Download failed ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("\u2193", mark(patterns, rows - 3));
        assertEquals(Color.CYAN, brush(editor, 50));
        DownloadHost.down = false;
        usePattern(editor, panel, mosaic, rows - 3, "mosaic_magenta.png");
        assertEquals(Color.MAGENTA, brush(editor, 80));
        click(panel.findViewById(R.id.editor_mosaic_ok));
        GalleryAlbumTest.idleUntil(() -> PhotoEditorJobsTest.find(editor, CategoryMosaicFragment.class) == null);
        Bitmap saved;
        try (InputStream in = editor.getContentResolver().openInputStream(PhotoEditorJobsTest.save(editor).getResultUri())) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertTrue(PhotoEditorJobsTest.near(Color.CYAN, PhotoEditorJobsTest.onPhoto(editor, saved, 50, 50)));
        assertTrue(PhotoEditorJobsTest.near(Color.MAGENTA, PhotoEditorJobsTest.onPhoto(editor, saved, 50, 80)));
    }

    /** Taps the pattern at position to download it, and once downloaded taps it to brush with it. */
    private void usePattern(Activity editor, View panel, CategoryMosaicFragment mosaic, int position, String file) throws Exception {
        RecyclerView patterns = panel.findViewById(R.id.editor_mosaic_recycler);
        click(pattern(panel, position));
        assertTrue(DownloadWorkTest.run(editor, background, file) instanceof ListenableWorker.Result.Success);
        GalleryAlbumTest.idleUntil(() -> mark(patterns, position).isEmpty());
        assertNotNull(picture(pattern(panel, position)));
        // A tap reads the panel's rows from the database, which reach it apart from the work's end.
        GalleryAlbumTest.idleUntil(() -> row(mosaic, "fullMosaicList", position).getLocalPath() != null);
        click(pattern(panel, position));
    }

    /** Records the state of the work queued under tag, as WorkManager does, until the panel has seen it. */
    private void record(Activity editor, String tag, WorkInfo.State state, BooleanSupplier seen) throws Exception {
        String id = WorkManager.getInstance(editor).getWorkInfosByTag(tag).get().get(0).getId().toString();
        background.submit(() -> WorkManagerImpl.getInstance(editor).getWorkDatabase().workSpecDao().setState(state, id)).get();
        GalleryAlbumTest.idleUntil(seen);
        assertTrue(seen.getAsBoolean());
    }

    /** A stroke along the 200 x 100 photo's row y from x 20 to 80, and the canvas's colour at (50, y) after it. */
    private static int brush(Activity editor, int y) {
        CutoutAndSkinTest.stroke(editor.findViewById(R.id.editor_view), 20, y, 80, y);
        GalleryAlbumTest.idle();
        return PhotoEditorJobsTest.onPhoto(editor, PhotoEditorJobsTest.canvas(editor), 50, y);
    }
}
