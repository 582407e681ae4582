package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.cutout.view.DetailView;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.DualExposureFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
import com.fenvaro.lib.photos.editor.view.ResultFragment;
import com.fenvaro.lib.photos.editor.view.SkinSmoothFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.photos.gallery.GalleryAlbumTest;
import com.fenvaro.photos.gallery.PhotoEditorJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import controller.SingleController;
import editor.ui.EditorView2;
import host.ShadowImageFilters;
import model.EffectType;

/** Editor jobs, each from the gallery viewer's Edit on p.jpg (200 x 100, left half red, right half blue). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowImageFilters.Saturated.class, ShadowImageFilters.Vibrance.class, ShadowImageFilters.Temperature.class,
        ShadowImageFilters.TemperatureEdge.class, ShadowImageFilters.Shadows.class, ShadowImageFilters.ShadowsEdge.class,
        ShadowImageFilters.Rosy.class, ShadowImageFilters.SkinWhiten.class, ShadowImageFilters.Guided.class, ShadowImageFilters.WBalance.class})
public class CutoutAndSkinTest {
    private static final int GREEN = 0xFF00C853;
    private static final int YELLOW = 0xFFFFD600;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private FragmentActivity editor;

    @Before
    public void editFromTheViewer() throws Exception {
        editor = (FragmentActivity) PhotoEditorJobsTest.editFromTheViewer(PhotoEditorJobsTest.redAndBlue(), started);
        GalleryAlbumTest.idleUntil(() -> near(Color.RED, at(canvas(), 0.25f, 0.5f)));
    }

    @After
    public void tearDown() throws Exception {
        PhotoEditorJobsTest.close(started);
    }

    private Bitmap canvas() {
        return PhotoEditorJobsTest.canvas(editor);
    }

    private static int at(Bitmap shot, float x, float y) {
        return PhotoEditorJobsTest.at(shot, x, y);
    }

    private static boolean near(int expected, int colour) {
        return Math.abs(Color.red(expected) - Color.red(colour)) < 16 && Math.abs(Color.green(expected) - Color.green(colour)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(colour)) < 16;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown(String tag) {
        idle();
        return editor.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The cutout panel from the tool row, once its photo is in. */
    private DialogFragment openCutout() throws InterruptedException {
        editor.findViewById(R.id.editor_tool_cutout).performClick();
        DialogFragment cutout = (DialogFragment) shown("CutoutFragment");
        assertNotNull(cutout);
        DetailView view = cutout.requireView().findViewById(R.id.editor_cutout_view);
        GalleryAlbumTest.idleUntil(() -> view.isReady() && view.getWidth() > 0);
        return cutout;
    }

    /** A finger stroke on a view that shows the 200 x 100 photo fitted (the cutout canvas, the editor), from one point of the photo to another (photo pixels). */
    public static void stroke(View view, float x0, float y0, float x1, float y1) {
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * scale) / 2f;
        float top = (view.getHeight() - 100 * scale) / 2f;
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            float f = i / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, actions[i],
                    left + (x0 + (x1 - x0) * f) * scale, top + (y0 + (y1 - y0) * f) * scale, 0));
        }
    }

    private static void tap(DialogFragment panel, int id) {
        panel.requireView().findViewById(id).performClick();
        idle();
    }

    /** The background panel that the cutout's OK opens, once its stencils are in. */
    private DialogFragment background() throws InterruptedException {
        GalleryAlbumTest.idleUntil(() -> shown("EditorCutoutBackgroundFragment") != null);
        DialogFragment panel = (DialogFragment) shown("EditorCutoutBackgroundFragment");
        assertNotNull(panel);
        RecyclerView stencils = panel.requireView().findViewById(R.id.cutout_bg_stencils);
        GalleryAlbumTest.idleUntil(() -> stencils.getAdapter().getItemCount() > 0);
        return panel;
    }

    /** Picks the green stencil (the third colour) and confirms: the editor gets the composed picture. */
    private void onGreen(DialogFragment panel) throws InterruptedException {
        onStencil(panel, 2);
        GalleryAlbumTest.idleUntil(() -> near(GREEN, at(canvas(), 0.5f, 0.5f)) || near(GREEN, at(canvas(), 0.25f, 0.5f)));
    }

    private void onStencil(DialogFragment panel, int position) {
        RecyclerView stencils = panel.requireView().findViewById(R.id.cutout_bg_stencils);
        stencils.scrollToPosition(position);
        idle();
        stencils.findViewHolderForAdapterPosition(position).itemView.performClick();
        tap(panel, R.id.cutout_bg_ok);
    }

    /** A cutout with a band erased across the photo's middle row from x0 to x1, on the stencil at the position. */
    private void bandCutout(float x0, float x1, int position, int colour) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DialogFragment cutout = openCutout();
        tap(cutout, R.id.editor_cutout_eraser);
        ((android.widget.SeekBar) cutout.requireView().findViewById(R.id.editor_cutout_offset_seekBar)).setProgress(0);
        ((android.widget.SeekBar) cutout.requireView().findViewById(R.id.editor_cutout_seekBar)).setProgress(30);
        stroke(cutout.requireView().findViewById(R.id.editor_cutout_view), x0, 50, x1, 50);
        tap(cutout, R.id.editor_cutout_ok);
        onStencil(background(), position);
        GalleryAlbumTest.idleUntil(() -> near(colour, at(canvas(), (x0 + x1) / 400f, 0.5f)));
    }

    /** The editor's undo (forward) or redo, past its guard against double taps; once its work is done, the colour at x. */
    private void step(int button, float x, int colour) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(button).performClick();
        Field processing = PhotoEditorActivity.class.getDeclaredField("isProcessing");
        processing.setAccessible(true);
        for (int i = 0; i < 500 && processing.getBoolean(editor); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(Integer.toHexString(at(canvas(), x, 0.5f)), near(colour, at(canvas(), x, 0.5f)));
    }

    @Test
    public void aBrushedCutoutStandsOnTheChosenBackground() throws Exception {
        DialogFragment cutout = openCutout();
        tap(cutout, R.id.editor_cutout_eraser);
        DetailView view = cutout.requireView().findViewById(R.id.editor_cutout_view);
        // A wider brush from the size bar (its value plus 3, in screen pixels), drawn under the finger (no offset).
        ((android.widget.SeekBar) cutout.requireView().findViewById(R.id.editor_cutout_offset_seekBar)).setProgress(0);
        ((android.widget.SeekBar) cutout.requireView().findViewById(R.id.editor_cutout_seekBar)).setProgress(30);
        stroke(view, 20, 50, 80, 50);
        tap(cutout, R.id.editor_cutout_ok);
        onGreen(background());
        Bitmap shot = canvas();
        assertTrue(near(GREEN, at(shot, 0.25f, 0.5f)));
        assertTrue(near(Color.RED, at(shot, 0.25f, 0.35f)));
        assertTrue(near(Color.BLUE, at(shot, 0.75f, 0.5f)));
    }

    @Test
    public void aShapeCutoutStandsOnTheChosenBackground() throws Exception {
        DialogFragment cutout = openCutout();
        tap(cutout, R.id.editor_cutout_shape);
        tap(cutout, R.id.editor_cutout_ok);
        DialogFragment panel = background();
        // The first tab, whose colours are shown, is the one marked.
        RecyclerView titles = panel.requireView().findViewById(R.id.cutout_bg_titles);
        assertTrue(titles.findViewHolderForAdapterPosition(0).itemView.isSelected());
        onGreen(panel);
        // The first shape, a circle, cut from the photo's centre square: red and blue inside, green at the corners.
        Bitmap shot = canvas();
        assertTrue(near(Color.RED, at(shot, 0.3f, 0.5f)));
        assertTrue(near(Color.BLUE, at(shot, 0.7f, 0.5f)));
        assertTrue(near(GREEN, at(shot, 0.05f, 0.1f)));
        // The editor's undo brings the photo back (in the square canvas of the cutout): no green.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(com.android.camera.R.id.btn_forward).performClick();
        GalleryAlbumTest.idleUntil(() -> !near(GREEN, at(canvas(), 0.05f, 0.1f)));
        assertTrue(!near(GREEN, at(canvas(), 0.05f, 0.1f)) && near(Color.BLUE, at(canvas(), 0.95f, 0.5f)));
    }

    /** The cut-out picture is cut to what the mask keeps: erasing the blue half leaves the red square. */
    @Test
    public void theCutoutIsCutToTheMasksBounds() throws Exception {
        DialogFragment cutout = openCutout();
        tap(cutout, R.id.editor_cutout_eraser);
        DetailView view = cutout.requireView().findViewById(R.id.editor_cutout_view);
        view.setPaintSize(200 * Math.min(view.getWidth() / 200f, view.getHeight() / 100f));
        view.refreshPaint();
        stroke(view, 200, -100, 200, 200);
        tap(cutout, R.id.editor_cutout_ok);
        DialogFragment panel = background();
        Bitmap saved = BitmapFactory.decodeFile(panel.requireArguments().getString("imagePath"));
        assertEquals(100, saved.getHeight());
        assertTrue(saved.getWidth() < 200);
        assertTrue(near(Color.RED, saved.getPixel(saved.getWidth() / 2, 50)));
    }

    /** An undo over a cutout keeps the crop made before it: the cropped photo, in the save too. */
    @Test
    public void anUndoOverACutoutKeepsTheCropBeforeIt() throws Exception {
        GalleryFragment crop = PhotoEditorJobsTest.dragTheCropFrame(editor, editor.findViewById(com.android.camera.R.id.editor_crop_view));
        crop.requireView().findViewById(com.android.camera.R.id.editor_crop_ok).performClick();
        SingleController picture = (SingleController) ((EditorView2) editor).getListController();
        GalleryAlbumTest.idleUntil(() -> picture.getImageWidth() < 200);
        int width = picture.getImageWidth();
        int height = picture.getImageHeight();
        bandCutout(0, 200, 2, GREEN);
        step(com.android.camera.R.id.btn_forward, 0.45f, Color.RED);
        assertEquals(width, picture.getImageWidth());
        assertEquals(height, picture.getImageHeight());
        Bitmap saved;
        try (InputStream in = editor.getContentResolver().openInputStream(PhotoEditorJobsTest.save(editor).getResultUri())) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(width, saved.getWidth());
        assertEquals(height, saved.getHeight());
    }

    /**
     * Erasing everything leaves nothing to cut out: OK saves nothing, and the panel stays for another try: after
     * Reset its OK cuts out, and after the background panel's ✕ its OK cuts out again.
     */
    @Test
    public void aCutoutWithNothingKeptIsNotSaved() throws Exception {
        DialogFragment cutout = openCutout();
        tap(cutout, R.id.editor_cutout_eraser);
        DetailView view = cutout.requireView().findViewById(R.id.editor_cutout_view);
        view.setPaintSize(1000 * Math.min(view.getWidth() / 200f, view.getHeight() / 100f));
        view.refreshPaint();
        stroke(view, 100, 50, 100, 50);
        tap(cutout, R.id.editor_cutout_ok);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shown("EditorCutoutBackgroundFragment"));
        assertTrue(cutout.isAdded());
        assertEquals(View.GONE, cutout.requireView().findViewById(R.id.editor_cutout_bar).getVisibility());
        tap(cutout, R.id.editor_cutout_reset);
        tap(cutout, R.id.editor_cutout_ok);
        tap(background(), R.id.cutout_bg_cancel);
        assertNull(shown("EditorCutoutBackgroundFragment"));
        assertEquals(View.GONE, cutout.requireView().findViewById(R.id.editor_cutout_bar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(cutout, R.id.editor_cutout_ok);
        assertNotNull(background());
    }

    /**
     * Double exposure from the tool row: the panel's picker (request 88) asks the app's own picker, whose answer
     * (key-select-paths) brings a second photo, green; each blend mode's picture mixes it, 90% opaque (paint alpha
     * 230) and stretched over the photo, by that mode's rule: read on the red and the blue half. The mode confirmed
     * mixes into the picture on the canvas, and the editor's undo and redo step over it.
     */
    @Test
    public void aSecondPhotoMixesIntoThePhotoForEachBlendMode() throws Exception {
        DualExposureFragment panel = exposure();
        Field itemsField = DualExposureFragment.class.getDeclaredField("items");
        itemsField.setAccessible(true);
        List<EffectType> items = (List<EffectType>) itemsField.get(panel);
        // none (source-over), screen, lighten, darken, overlay, add, multiply: red half, blue half.
        int[][] expected = {{0xFF19B44A, 0xFF00B463}, {0xFFFEB44B, 0xFF00B4FE}, {0xFFFEB44B, 0xFF00B4FE},
                {0xFF190000, 0xFF000064}, {0xFFFD0000, 0xFF0000FD}, {0xFFFEB44B, 0xFF00B4FF}, {0xE6000000, 0xE600004B}};
        for (int mode = 0; mode < 7; mode++) {
            Bitmap mixed = items.get(mode).getResultBitmap();
            int red = mixed.getPixel(mixed.getWidth() / 4, mixed.getHeight() / 2);
            int blue = mixed.getPixel(mixed.getWidth() * 3 / 4, mixed.getHeight() / 2);
            assertTrue("mode " + mode + " " + Integer.toHexString(red), near(expected[mode][0], red) && Math.abs(Color.alpha(expected[mode][0]) - Color.alpha(red)) < 4);
            assertTrue("mode " + mode + " " + Integer.toHexString(blue), near(expected[mode][1], blue));
        }
        // Multiply confirmed at the slider's 80 (opacity 204): on the canvas the red half keeps a fifth of its red, no
        // green, and stays opaque.
        panel.onSelectionChanged(6);
        panel.requireView().findViewById(res.EditorIds.apply_button).performClick();
        GalleryAlbumTest.idleUntil(() -> near(0xFF330000, at(canvas(), 0.25f, 0.5f)));
        assertEquals(0xFF, Color.alpha(at(canvas(), 0.25f, 0.5f)));
        assertTrue(Integer.toHexString(at(canvas(), 0.75f, 0.5f)), near(0xFF000075, at(canvas(), 0.75f, 0.5f)));
        assertTrue(!panel.isAdded() && editor.findViewById(com.android.camera.R.id.btn_forward).isEnabled());
        // The editor's undo takes the blend out of the picture, its redo puts it back.
        step(com.android.camera.R.id.btn_forward, 0.25f, Color.RED);
        step(com.android.camera.R.id.btn_redo, 0.25f, 0xFF330000);
        assertTrue(near(0xFF000075, at(canvas(), 0.75f, 0.5f)));
    }

    /**
     * Each cutout keeps its own picture, which holds the edits before it: after a Screen blend (red half #FFA042, blue
     * half #00A0FF at the slider's 80), a cutout on yellow and one on green, undo shows the yellow cutout, undo the
     * blended photo; redo and redo bring the cutouts back, the blend laid once, in the save too.
     */
    @Test
    public void undoAndRedoStepThroughCutoutsEachWithItsOwnPicture() throws Exception {
        DualExposureFragment panel = exposure();
        panel.onSelectionChanged(1);
        panel.requireView().findViewById(res.EditorIds.apply_button).performClick();
        GalleryAlbumTest.idleUntil(() -> near(0xFFFFA042, at(canvas(), 0.25f, 0.5f)));
        bandCutout(20, 80, 3, YELLOW);
        bandCutout(120, 180, 2, GREEN);
        int undo = com.android.camera.R.id.btn_forward;
        int redo = com.android.camera.R.id.btn_redo;
        step(undo, 0.25f, YELLOW);
        assertTrue(near(0xFF00A0FF, at(canvas(), 0.75f, 0.5f)));
        step(undo, 0.25f, 0xFFFFA042);
        step(redo, 0.25f, YELLOW);
        assertTrue(Integer.toHexString(at(canvas(), 0.75f, 0.5f)), near(0xFF00A0FF, at(canvas(), 0.75f, 0.5f)));
        step(redo, 0.75f, GREEN);
        assertTrue(near(YELLOW, at(canvas(), 0.25f, 0.5f)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((Toolbar) editor.findViewById(com.android.camera.R.id.editor_toolbar)).getMenu()
                .performIdentifierAction(com.android.camera.R.id.editor_save, 0);
        ResultFragment result = PhotoEditorJobsTest.panel(editor, ResultFragment.class);
        GalleryAlbumTest.idleUntil(() -> result.getResultUri() != null);
        Bitmap saved;
        try (InputStream in = editor.getContentResolver().openInputStream(result.getResultUri())) {
            saved = BitmapFactory.decodeStream(in);
        }
        int top = saved.getHeight() / 5;
        assertTrue(Integer.toHexString(saved.getPixel(saved.getWidth() / 4, top)), near(0xFFFFA042, saved.getPixel(saved.getWidth() / 4, top)));
        assertTrue(near(0xFF00A0FF, saved.getPixel(saved.getWidth() * 3 / 4, top)));
    }

    /**
     * An adjustment before a cutout is in the cutout's picture, which shows it once (the blue half as brightened), as
     * it does when a blend over the cutout is undone.
     */
    @Test
    public void aCutoutAndAnUndoAfterItShowTheAdjustmentBeforeItOnce() throws Exception {
        CategoryTuneFragment tune = PhotoEditorJobsTest.brighten(editor);
        int brighter = at(canvas(), 0.75f, 0.5f);
        tune.requireView().findViewById(res.EditorIds.iv_confirm_ok).performClick();
        GalleryAlbumTest.idleUntil(() -> PhotoEditorJobsTest.find(editor, CategoryTuneFragment.class) == null);
        bandCutout(20, 80, 2, GREEN);
        assertTrue(Integer.toHexString(at(canvas(), 0.75f, 0.5f)), near(brighter, at(canvas(), 0.75f, 0.5f)));
        DualExposureFragment panel = exposure();
        panel.onSelectionChanged(1);
        panel.requireView().findViewById(res.EditorIds.apply_button).performClick();
        GalleryAlbumTest.idleUntil(() -> !near(brighter, at(canvas(), 0.75f, 0.5f)));
        step(com.android.camera.R.id.btn_forward, 0.75f, brighter);
    }

    /**
     * A blend made before a crop is laid on the whole photo, which is then cut: Screen with a second photo white above
     * and green below, then a crop to the bottom half shows the green's mix (#FFA042, #00A0FF) from its top row down,
     * after an undo over a cutout, and after an undo over a stroke of hand smoothing, in the save too.
     */
    @Test
    public void aBlendBeforeACropStaysThroughTheUndoOfACutoutOrAHandStroke() throws Exception {
        DualExposureFragment panel = exposure(Color.WHITE);
        panel.onSelectionChanged(1);
        panel.requireView().findViewById(res.EditorIds.apply_button).performClick();
        GalleryAlbumTest.idleUntil(() -> near(0xFFFFA042, PhotoEditorJobsTest.onPhoto(editor, canvas(), 50, 75)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(com.android.camera.R.id.editor_tool_crop).performClick();
        GalleryFragment crop = PhotoEditorJobsTest.panel(editor, GalleryFragment.class);
        CropControllerView frame = editor.findViewById(com.android.camera.R.id.editor_crop_view);
        RectF box = frame.getCropRectF();
        PhotoEditorJobsTest.drag(editor, frame, box.centerX(), box.top + 1, box.centerX(), box.centerY());
        crop.requireView().findViewById(com.android.camera.R.id.editor_crop_ok).performClick();
        SingleController picture = (SingleController) ((EditorView2) editor).getListController();
        GalleryAlbumTest.idleUntil(() -> picture.getImageHeight() == 50);
        bandCutout(0, 200, 2, GREEN);
        step(com.android.camera.R.id.btn_forward, 0.25f, 0xFFFFA042);
        int top = PhotoEditorJobsTest.onPhoto(editor, canvas(), 50, 55);
        assertTrue(Integer.toHexString(top), near(0xFFFFA042, top));
        editor.findViewById(R.id.editor_tool_skin).performClick();
        idle();
        SkinSmoothFragment skin = PhotoEditorJobsTest.find(editor, SkinSmoothFragment.class);
        skin.requireView().findViewById(R.id.editor_skin_hand).performClick();
        stroke(editor.findViewById(com.android.camera.R.id.editor_view), 20, 50, 80, 50);
        skin.requireView().findViewById(R.id.editor_skin_ok).performClick();
        GalleryAlbumTest.idleUntil(() -> PhotoEditorJobsTest.find(editor, SkinSmoothFragment.class) == null);
        step(com.android.camera.R.id.btn_forward, 0.25f, 0xFFFFA042);
        top = PhotoEditorJobsTest.onPhoto(editor, canvas(), 50, 55);
        assertTrue(Integer.toHexString(top), near(0xFFFFA042, top));
        Bitmap saved;
        try (InputStream in = editor.getContentResolver().openInputStream(PhotoEditorJobsTest.save(editor).getResultUri())) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertTrue(Integer.toHexString(saved.getPixel(50, 5)), near(0xFFFFA042, saved.getPixel(50, 5)));
        assertTrue(near(0xFF00A0FF, saved.getPixel(150, 5)));
    }

    private DualExposureFragment exposure() throws Exception {
        return exposure(GREEN);
    }

    /**
     * The double exposure panel from the tool row, once each blend mode has mixed a second photo, green (its top half
     * the colour given), that the panel's picker (request 88) brings from the app's own picker (key-select-paths).
     */
    private DualExposureFragment exposure(int top) throws Exception {
        File second = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/g.png");
        Bitmap green = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        green.eraseColor(GREEN);
        Canvas half = new Canvas(green);
        half.clipRect(0, 0, 200, 50);
        half.drawColor(top);
        try (FileOutputStream out = new FileOutputStream(second)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.editor_tool_exposure).performClick();
        idle();
        DualExposureFragment panel = PhotoEditorJobsTest.find(editor, DualExposureFragment.class);
        assertNotNull(panel);
        panel.requireView().findViewById(res.EditorIds.preview_image).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(editor.getPackageName(), pick.getPackage());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(second.getAbsolutePath());
        panel.onActivityResult(88, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", paths));
        Field itemsField = DualExposureFragment.class.getDeclaredField("items");
        itemsField.setAccessible(true);
        List<EffectType> items = (List<EffectType>) itemsField.get(panel);
        GalleryAlbumTest.idleUntil(() -> items.size() == 7 && items.get(6).getResultBitmap() != null);
        RecyclerView list = panel.requireView().findViewById(res.EditorIds.exposure_list);
        GalleryAlbumTest.idleUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        return panel;
    }
}
