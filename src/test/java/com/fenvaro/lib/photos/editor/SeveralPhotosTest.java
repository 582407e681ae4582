package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.R;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.ResultFragment;
import com.fenvaro.photos.gallery.PhotoEditorJobsTest;
import com.fenvaro.photos.imageprocs.ProcessingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import controller.CollageController;
import editor.ui.EditorView2;
import editor.ui.LoaderPanel;
import res.EditorIds;
import res.EditorStrings;
import state.AdjustState;
import text.TextInfo;

/** The editor's several-photo modes, each opened as the intent asks: photos of one colour each, read back from the canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeveralPhotosTest {
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA,
            Color.BLACK, Color.GRAY, 0xFFFF8000, Color.WHITE};
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;
    private ArrayList<Uri> photos;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the editor on count photos (of COLOURS, in order) with key_editor_type type and key-save-path savePath, as the app's starters do. */
    public PhotoEditorActivity open(int count, String type, String savePath) throws Exception {
        // The editor ignores a tap within 200 ms of the last one (a static time), and each test's clock starts again.
        Field last = util.ViewUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(COLOURS[i]);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class);
        intent.putParcelableArrayListExtra("extra-image-uris", photos);
        intent.putExtra("key_editor_type", type);
        intent.putExtra("key-save-path", savePath);
        Intent service = new Intent(RuntimeEnvironment.getApplication(), ProcessingService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(), Robolectric.setupService(ProcessingService.class).onBind(service));
        controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup();
        editor = controller.get();
        idleUntil(() -> editor.getListController() != null);
        return editor;
    }

    /** For another test: the editor opened on count photos (of COLOURS, in order) with key_editor_type type; tearDown() closes it. */
    public PhotoEditorActivity open(int count, String type) throws Exception {
        return open(count, type, null);
    }

    /** For another test: the toolbar's Save, and the one picture it writes into folder (the editor's save path). */
    public Bitmap save(File folder) throws Exception {
        Toolbar toolbar = editor.findViewById(R.id.editor_toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.editor_save, 0));
        ResultFragment result = PhotoEditorJobsTest.panel(editor, ResultFragment.class);
        idleUntil(() -> result.getResultUri() != null);
        assertNotNull(result.getResultUri());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        return BitmapFactory.decodeFile(saved[0].getAbsolutePath());
    }

    /** For another test: asserts the colour the canvas draws now at a fraction of its width and height. */
    public void assertCanvas(int expected, float x, float y) {
        assertColour(expected, canvas(), x, y);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The editor's canvas as it draws now. */
    private Bitmap canvas() {
        shadowOf(Looper.getMainLooper()).idle();
        View view = editor.findViewById(R.id.editor_view);
        Bitmap shot = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** Asserts the colour at a fraction of the picture's width and height. */
    public static void assertColour(int expected, Bitmap shot, float x, float y) {
        int colour = shot.getPixel((int) (shot.getWidth() * x), (int) (shot.getHeight() * y));
        assertTrue(String.format("#%08X at %.2f,%.2f, expected #%08X", colour, x, y, expected),
                Math.abs(Color.red(expected) - Color.red(colour)) < 12 && Math.abs(Color.green(expected) - Color.green(colour)) < 12
                        && Math.abs(Color.blue(expected) - Color.blue(colour)) < 12);
    }

    /** Asserts that photo i fills the centre of cell i of the grid of count photos over the canvas. */
    private void assertGrid(Bitmap shot, int count) {
        List<RectF> cells = AdjustState.grid(count, new RectF(0, 0, 1, 1));
        for (int i = 0; i < count; i++) {
            assertColour(COLOURS[i], shot, cells.get(i).centerX(), cells.get(i).centerY());
        }
    }

    @Test
    public void twoPhotosOpenAsACollageSideBySide() throws Exception {
        open(2, null, null);
        assertEquals(EditorView2.CropMode.Collage, editor.editMode);
        Bitmap shot = canvas();
        assertEquals(shot.getWidth(), shot.getHeight(), 2);
        assertGrid(shot, 2);
    }

    @Test
    public void fourPhotosFillTheGridAndAnotherLayoutPlacesThemAgain() throws Exception {
        open(4, "collage", null);
        assertGrid(canvas(), 4);
        // The layout list picks the last layout, one column, as CollageLayoutAdapter hands it on.
        LoaderPanel layouts = editor.getStickerPanel();
        assertEquals(3, layouts.getLoader().size());
        layouts.onItemUpdated(layouts.getLoader().get(2), 2);
        Bitmap shot = canvas();
        for (int i = 0; i < 4; i++) {
            assertColour(COLOURS[i], shot, 0.5f, (i + 0.5f) / 4);
        }
    }

    @Test
    public void ninePhotosFillAThreeByThreeGrid() throws Exception {
        open(9, null, null);
        assertGrid(canvas(), 9);
    }

    @Test
    public void aTappedCellsPhotoIsReplacedByThePickersAnswer() throws Exception {
        open(2, null, null);
        // A finger down and up on the right cell of the canvas starts the picker.
        tap(0.75f, 0.5f);
        pickWhite(4);
        Bitmap shot = canvas();
        assertColour(COLOURS[0], shot, 0.25f, 0.5f);
        assertColour(Color.WHITE, shot, 0.75f, 0.5f);
    }

    /** A finger down and up at a fraction of the canvas's width and height, through the screen. */
    private void tap(float x, float y) {
        touch(x, y, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    private void touch(float x, float y, int... actions) {
        View view = editor.findViewById(R.id.editor_view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : actions) {
            editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() * x, at[1] + view.getHeight() * y, 0));
        }
    }

    /** The app's picker, started under the request code, answers with a white photo. */
    private void pickWhite(int requestCode) throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(requestCode, Uri.fromFile(file));
    }

    /** The app's picker, started under the request code, answers with the photo. */
    private void pick(int requestCode, Uri photo) {
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        ArrayList<Uri> picked = new ArrayList<>(List.of(photo));
        shadowOf(editor).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key-select-uris", picked));
    }

    @Test
    public void aFingerDraggedOverACellStartsNoPickerTheNextTapDoes() throws Exception {
        open(2, null, null);
        touch(0.75f, 0.5f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        tap(0.75f, 0.5f);
        pickWhite(4);
        assertColour(Color.WHITE, canvas(), 0.75f, 0.5f);
    }

    @Test
    public void aPhotoTheCollageHoldsIsRefusedForAnotherCell() throws Exception {
        open(2, null, null);
        tap(0.75f, 0.5f);
        pick(4, photos.get(0));
        assertEquals(editor.getString(EditorStrings.duplicate_image), ShadowToast.getTextOfLatestToast());
        assertColour(Color.GREEN, canvas(), 0.75f, 0.5f);
    }

    @Test
    public void theCollageGridGivesTheLastRowsCellsItsWidth() {
        List<RectF> cells = AdjustState.grid(5, new RectF(0, 0, 1, 1));
        assertEquals(new RectF(0, 0, 1 / 3f, 0.5f), cells.get(0));
        assertEquals(new RectF(0.5f, 0.5f, 1, 1), cells.get(4));
    }

    @Test
    public void theBorderPanelsWidthsFrameAndPartTheCells() throws Exception {
        open(2, null, null);
        ((CollageController) editor.getCurveController()).setBorders(144, 144, 20);
        Bitmap shot = canvas();
        assertColour(Color.WHITE, shot, 0.05f, 0.5f);
        assertColour(Color.WHITE, shot, 0.5f, 0.5f);
        assertColour(Color.RED, shot, 0.3f, 0.5f);
        assertColour(Color.GREEN, shot, 0.7f, 0.5f);
    }

    @Test
    public void freeLaysThePhotosOnTheBundledBackground() throws Exception {
        open(3, "free", null);
        assertEquals(EditorView2.CropMode.Free, editor.editMode);
        Bitmap shot = canvas();
        assertEquals(2 / 3f, shot.getWidth() / (float) shot.getHeight(), 0.02f);
        assertGrid(shot, 3);
        assertColour(0xFFE8D5B0, shot, 0.02f, 0.02f);
    }

    @Test
    public void theFreeBackgroundIsTheColourThePictureOrTheOwnPhotoThePanelPicks() throws Exception {
        open(3, "free", null);
        Bitmap downloaded = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        downloaded.eraseColor(Color.MAGENTA);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "background.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            downloaded.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // As FreeBackgroundFragment calls the host: a colour, the own photo with blur, a downloaded picture.
        editor.getAdjustController().setRange(Color.BLUE, 3);
        assertColour(Color.BLUE, canvas(), 0.02f, 0.02f);
        editor.getAdjustController().setProgress(4);
        assertColour(Color.RED, canvas(), 0.02f, 0.02f);
        editor.getAdjustController().setCaption(file.getAbsolutePath(), 2);
        Bitmap shot = canvas();
        assertColour(Color.MAGENTA, shot, 0.02f, 0.02f);
        assertGrid(shot, 3);
    }

    @Test
    public void posterPutsThePhotosInTheTemplatesWindowUnderItsCover() throws Exception {
        open(2, "poster", null);
        assertEquals(EditorView2.CropMode.Poster, editor.editMode);
        Bitmap shot = canvas();
        assertEquals(1080 / 1920f, shot.getWidth() / (float) shot.getHeight(), 0.02f);
        assertColour(Color.RED, shot, 0.27f, 0.4f);
        assertColour(Color.GREEN, shot, 0.73f, 0.4f);
        assertColour(0xFF333A4A, shot, 0.5f, 0.9f);
        // Another template, as PosterCoverFragment hands its pick to the host: a square one with no cover.
        editor.getTextController().onItemApplied(new TextInfo(1080, 1080, null), "poster_2_2", 1);
        shot = canvas();
        assertEquals(1f, shot.getWidth() / (float) shot.getHeight(), 0.02f);
        assertColour(Color.GREEN, shot, 0.73f, 0.4f);
        assertColour(Color.WHITE, shot, 0.5f, 0.9f);
    }

    @Test
    public void aTappedPosterPhotoIsReplacedAndFlippedByTheOperatePanel() throws Exception {
        open(2, "poster", null);
        tap(0.73f, 0.4f);
        PosterOperateFragment panel = new PosterOperateFragment();
        editor.getSupportFragmentManager().beginTransaction().add(EditorIds.bannerContainer, panel).commitNow();
        // Its first tool asks the picker (request 10), its third flips the photo.
        assertReplacedAndFlipped(panel.requireView().findViewById(EditorIds.poster_list), 10, 2, 0.6f, 0.85f, 0.4f);
        assertColour(Color.RED, canvas(), 0.27f, 0.4f);
    }

    @Test
    public void aTappedFreePhotoIsReplacedAndFlippedByTheOperatePanel() throws Exception {
        open(2, "free", null);
        // The tap opens the operate panel (its first tool asks the picker, request 8; its second flips).
        tap(0.75f, 0.5f);
        assertReplacedAndFlipped(editor.findViewById(EditorIds.rv_free_operate), 8, 1, 0.65f, 0.85f, 0.5f);
        assertColour(Color.RED, canvas(), 0.25f, 0.5f);
    }

    @Test
    public void aTappedSplicingPhotoIsReplacedAndFlippedByTheOperatePanel() throws Exception {
        open(2, "splicing", null);
        // The tap opens the operate panel on the strip's photo (its first tool asks the picker, request 11; its third flips).
        tap(0.5f, 0.75f);
        assertReplacedAndFlipped(editor.findViewById(EditorIds.poster_list), 11, 2, 0.25f, 0.75f, 0.75f);
        assertColour(Color.RED, canvas(), 0.5f, 0.25f);
    }

    /**
     * The operate panel's first tool: the picker's answer (a photo red on the left, blue on the
     * right) lands in the tapped photo, between left and right at height y; the flip tool then
     * mirrors it.
     */
    private void assertReplacedAndFlipped(RecyclerView tools, int requestCode, int flip, float left, float right, float y) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        tools.getChildAt(0).performClick();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "redAndBlue.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            com.fenvaro.photos.gallery.PhotoEditorJobsTest.redAndBlue().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(requestCode, Uri.fromFile(file));
        Bitmap shot = canvas();
        assertColour(Color.RED, shot, left, y);
        assertColour(Color.BLUE, shot, right, y);
        tools.getChildAt(flip).performClick();
        shot = canvas();
        assertColour(Color.BLUE, shot, left, y);
        assertColour(Color.RED, shot, right, y);
    }

    @Test
    public void splicingJoinsThePhotosInAStrip() throws Exception {
        open(3, "splicing", null);
        assertEquals(EditorView2.CropMode.Splicing, editor.editMode);
        Bitmap shot = canvas();
        assertEquals(1 / 3f, shot.getWidth() / (float) shot.getHeight(), 0.02f);
        for (int i = 0; i < 3; i++) {
            assertColour(COLOURS[i], shot, 0.5f, (i + 0.5f) / 3);
        }
    }

    @Test
    public void theSaveWritesTheCollage() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved");
        open(2, null, folder.getAbsolutePath());
        Bitmap picture = save(folder);
        assertEquals(picture.getWidth(), picture.getHeight());
        assertColour(Color.RED, picture, 0.25f, 0.5f);
        assertColour(Color.GREEN, picture, 0.75f, 0.5f);
        // Edit again opens the saved picture alone, whole, in the one-photo editor.
        ResultFragment result = PhotoEditorJobsTest.panel(editor, ResultFragment.class);
        result.getView().findViewById(EditorIds.second_option).performClick();
        Intent again = shadowOf(editor).getNextStartedActivity();
        assertEquals("single", again.getStringExtra("key_editor_type"));
        assertEquals(List.of(result.getResultUri()), again.getParcelableArrayListExtra("extra-image-uris"));
    }

    @Test
    public void theTypeSwitchRelaunchesTheEditorWithTheSamePhotosAndFolder() throws Exception {
        open(3, null, "/sdcard/Collages");
        editor.findViewById(R.id.tv_style_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(EditorIds.posterLayoutId).performClick();
        Intent relaunch = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("poster", relaunch.getStringExtra("key_editor_type"));
        assertEquals(photos, relaunch.getParcelableArrayListExtra("extra-image-uris"));
        assertEquals("/sdcard/Collages", relaunch.getStringExtra("key-save-path"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void oneOrTenPhotosOpenNoCollage() throws Exception {
        open(1, "collage", null);
        assertEquals(EditorView2.CropMode.Single, editor.editMode);
        assertColour(Color.RED, canvas(), 0.5f, 0.5f);
        tearDown();
        open(10, null, null);
        assertEquals(EditorView2.CropMode.None, editor.editMode);
        assertNull(editor.getListController());
    }
}
