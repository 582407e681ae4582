package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.cutout.view.DetailView;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.ShadowImageFilters;

/** Issue 13's editor jobs, each from the gallery viewer's Edit on p.jpg (200 x 100, left half red, right half blue). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowImageFilters.Saturated.class, ShadowImageFilters.Vibrance.class, ShadowImageFilters.Temperature.class,
        ShadowImageFilters.TemperatureEdge.class, ShadowImageFilters.Shadows.class, ShadowImageFilters.ShadowsEdge.class,
        ShadowImageFilters.Rosy.class, ShadowImageFilters.SkinWhiten.class, ShadowImageFilters.WBalance.class})
public class CutoutAndSkinTest {
    private static final int GREEN = 0xFF00C853;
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

    /** A finger stroke on the cutout canvas from one point of the photo to another (photo pixels). */
    private static void stroke(DetailView view, float x0, float y0, float x1, float y1) {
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
        RecyclerView stencils = panel.requireView().findViewById(R.id.cutout_bg_stencils);
        stencils.scrollToPosition(2);
        idle();
        stencils.findViewHolderForAdapterPosition(2).itemView.performClick();
        tap(panel, R.id.cutout_bg_ok);
        GalleryAlbumTest.idleUntil(() -> near(GREEN, at(canvas(), 0.5f, 0.5f)) || near(GREEN, at(canvas(), 0.25f, 0.5f)));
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
        onGreen(background());
        // The first shape, a circle, cut from the photo's centre square: red and blue inside, green at the corners.
        Bitmap shot = canvas();
        assertTrue(near(Color.RED, at(shot, 0.3f, 0.5f)));
        assertTrue(near(Color.BLUE, at(shot, 0.7f, 0.5f)));
        assertTrue(near(GREEN, at(shot, 0.05f, 0.1f)));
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

    /** Erasing everything leaves nothing to cut out: OK saves nothing, and the panel stays for another try. */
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
    }
}
