package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.SkinSmoothFragment;
import com.fenvaro.photos.gallery.GalleryAlbumTest;
import com.fenvaro.photos.gallery.PhotoEditorJobsTest;
import com.fenvaro.photos.imageprocs.ProcessingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import host.ShadowImageFilters;

/** Skin smoothing from the gallery viewer's Edit on a grey photo with fine noise, which smoothing evens out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowImageFilters.Guided.class, ShadowImageFilters.SkinWhiten.class})
public class SkinSmoothTest {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private FragmentActivity editor;

    @After
    public void tearDown() throws Exception {
        PhotoEditorJobsTest.close(started);
    }

    private void editFromTheViewer() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                int v = 128 + random.nextInt(41) - 20;
                photo.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        editor = (FragmentActivity) PhotoEditorJobsTest.editFromTheViewer(photo, started);
        GalleryAlbumTest.idleUntil(() -> roughness(canvas()) > 5);
    }

    private Bitmap canvas() {
        View view = editor.findViewById(com.android.camera.R.id.editor_view);
        Bitmap shot = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static double roughness(Bitmap shot) {
        return roughness(shot, 0.25f, 0.75f);
    }

    /** The mean difference between horizontal neighbours on the canvas's middle row, from one part of its width to another. */
    private static double roughness(Bitmap shot, float from, float to) {
        int y = shot.getHeight() / 2;
        double sum = 0;
        int n = 0;
        for (int x = (int) (shot.getWidth() * from); x < shot.getWidth() * to; x++) {
            sum += Math.abs(Color.red(shot.getPixel(x, y)) - Color.red(shot.getPixel(x + 1, y)));
            n++;
        }
        return sum / n;
    }

    private SkinSmoothFragment openSkin() {
        editor.findViewById(R.id.editor_tool_skin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SkinSmoothFragment skin = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinSmoothFragment) skin = (SkinSmoothFragment) f;
        }
        assertNotNull(skin);
        return skin;
    }

    @Test
    public void smoothingTheWholePictureEvensItsPixels() throws Exception {
        editFromTheViewer();
        double before = roughness(canvas());
        SkinSmoothFragment skin = openSkin();
        ((SeekBar) skin.requireView().findViewById(R.id.editor_skin_seek_bar)).setProgress(100);
        GalleryAlbumTest.idleUntil(() -> roughness(canvas()) < before / 2);
        assertTrue(roughness(canvas()) < before / 2);
        // Confirmed, the editor's undo takes the smoothing off and its redo puts it back.
        skin.requireView().findViewById(R.id.editor_skin_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(com.android.camera.R.id.btn_forward).performClick();
        GalleryAlbumTest.idleUntil(() -> roughness(canvas()) > before * 0.8);
        assertTrue(roughness(canvas()) > before * 0.8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(com.android.camera.R.id.btn_redo).performClick();
        GalleryAlbumTest.idleUntil(() -> roughness(canvas()) < before / 2);
        assertTrue(roughness(canvas()) < before / 2);
    }

    @Test
    public void smoothingByBrushEvensOnlyWhereBrushed() throws Exception {
        editFromTheViewer();
        double before = roughness(canvas(), 0.6f, 0.9f);
        SkinSmoothFragment skin = openSkin();
        skin.requireView().findViewById(R.id.editor_skin_hand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        brushTheLeft();
        // The stroke's step reaches the panel: undo only; undo then gives redo only.
        View undo = skin.requireView().findViewById(R.id.editor_skin_undo);
        View redo = skin.requireView().findViewById(R.id.editor_skin_redo);
        assertTrue(undo.isEnabled() && !redo.isEnabled());
        undo.performClick();
        assertFalse(undo.isEnabled() || !redo.isEnabled());
        redo.performClick();
        // The editor's processing works OK's job out at once, as a quick worker may: the strokes must be in the
        // picture before the job reads it, or its result covers them.
        Field worker = ProcessingService.class.getDeclaredField("layerWorker");
        worker.setAccessible(true);
        Field service = PhotoEditorActivity.class.getDeclaredField("processingService");
        service.setAccessible(true);
        worker.set(service.get(editor), new InlineExecutorService());
        skin.requireView().findViewById(R.id.editor_skin_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(roughness(canvas(), 0.15f, 0.35f) < before / 2);
        assertTrue(roughness(canvas(), 0.6f, 0.9f) > before / 2);
        // Opened again, the panel is in the hand mode it was left in, and a stroke smooths.
        GalleryAlbumTest.idleUntil(() -> PhotoEditorJobsTest.find(editor, SkinSmoothFragment.class) == null);
        skin = openSkin();
        assertTrue(skin.requireView().findViewById(R.id.editor_skin_hand).isSelected());
        brush(110);
        skin.requireView().findViewById(R.id.editor_skin_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(roughness(canvas(), 0.6f, 0.9f) < before / 2);
        // The editor's undo takes back only this second smoothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(com.android.camera.R.id.btn_forward).performClick();
        GalleryAlbumTest.idleUntil(() -> roughness(canvas(), 0.6f, 0.9f) > before / 2);
        assertTrue(roughness(canvas(), 0.15f, 0.35f) < before / 2);
    }

    /** A finger across the left part of the photo's middle row. */
    private void brushTheLeft() {
        brush(10);
    }

    /** A finger along the photo's middle row, from x to x + 80. */
    private void brush(float x) {
        View view = editor.findViewById(com.android.camera.R.id.editor_view);
        float fit = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * fit) / 2;
        float top = (view.getHeight() - 100 * fit) / 2;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {x, x + 40, x + 80};
        for (int i = 0; i < 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], left + xs[i] * fit, top + 50 * fit, 0));
        }
    }

    /**
     * Strength 100, then the hand mode, a stroke and OK at once, before the app's queued work (the job that takes the
     * whole-picture smoothing back off) has reached the canvas: only the brushed part is smoothed.
     */
    @Test
    public void handSmoothingAfterAStrengthChangeEvensOnlyWhereBrushed() throws Exception {
        editFromTheViewer();
        double before = roughness(canvas(), 0.6f, 0.9f);
        SkinSmoothFragment skin = openSkin();
        ((SeekBar) skin.requireView().findViewById(R.id.editor_skin_seek_bar)).setProgress(100);
        GalleryAlbumTest.idleUntil(() -> roughness(canvas()) < before / 2);
        skin.requireView().findViewById(R.id.editor_skin_hand).performClick();
        brushTheLeft();
        skin.requireView().findViewById(R.id.editor_skin_ok).performClick();
        GalleryAlbumTest.idleUntil(() -> roughness(canvas(), 0.6f, 0.9f) > before / 2);
        assertTrue(roughness(canvas(), 0.15f, 0.35f) < before / 2);
        assertTrue(roughness(canvas(), 0.6f, 0.9f) > before / 2);
    }

    /** Brightness, then hand smoothing across the red half: the brushed area is as bright as before, on the canvas and in the save. */
    @Test
    public void handSmoothingAfterBrightnessKeepsTheBrushedAreaAsBright() throws Exception {
        editor = (FragmentActivity) PhotoEditorJobsTest.editFromTheViewer(PhotoEditorJobsTest.redAndBlue(), started);
        PhotoEditorJobsTest.brighten(editor).getView().findViewById(res.EditorIds.iv_confirm_ok).performClick();
        GalleryAlbumTest.idleUntil(() -> PhotoEditorJobsTest.find(editor, CategoryTuneFragment.class) == null);
        int bright = Color.green(PhotoEditorJobsTest.at(canvas(), 0.25f, 0.5f));
        SkinSmoothFragment skin = openSkin();
        skin.requireView().findViewById(R.id.editor_skin_hand).performClick();
        brushTheLeft();
        assertEquals(bright, Color.green(PhotoEditorJobsTest.at(canvas(), 0.25f, 0.5f)), 3);
        skin.requireView().findViewById(R.id.editor_skin_ok).performClick();
        GalleryAlbumTest.idleUntil(() -> PhotoEditorJobsTest.find(editor, SkinSmoothFragment.class) == null);
        assertEquals(bright, Color.green(PhotoEditorJobsTest.at(canvas(), 0.25f, 0.5f)), 3);
        try (InputStream in = editor.getContentResolver().openInputStream(PhotoEditorJobsTest.save(editor).getResultUri())) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertEquals(Color.green(saved.getPixel(50, 90)), Color.green(saved.getPixel(50, 50)), 12);
        }
    }
}
