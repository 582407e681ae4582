package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.lib.photos.editor.view.BlendFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.FocusFragment2;
import com.fenvaro.photos.gallery.GalleryAlbumTest;
import com.fenvaro.photos.gallery.PhotoEditorJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The brush, focus and blend, each from the gallery viewer's Edit on p.jpg (200 x 100, left half red, right half blue). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushFocusAndBlendTest {
    private static final int GREEN = 0xFF43A047;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private FragmentActivity editor;

    @Before
    public void editFromTheViewer() throws Exception {
        editor = (FragmentActivity) PhotoEditorJobsTest.editFromTheViewer(PhotoEditorJobsTest.redAndBlue(), started);
        GalleryAlbumTest.idleUntil(() -> near(Color.RED, at(0.25f)));
    }

    @After
    public void tearDown() throws Exception {
        PhotoEditorJobsTest.close(started);
    }

    /** The canvas's colour on the photo's middle row at a fraction of its width. */
    private int at(float x) {
        return PhotoEditorJobsTest.at(PhotoEditorJobsTest.canvas(editor), x, 0.5f);
    }

    private static boolean near(int expected, int colour) {
        return Math.abs(Color.red(expected) - Color.red(colour)) < 16 && Math.abs(Color.green(expected) - Color.green(colour)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(colour)) < 16;
    }

    /** The canvas's colour at a pixel of the photo. */
    private int onPhoto(float x, float y) {
        View view = editor.findViewById(com.android.camera.R.id.editor_view);
        float fit = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        Bitmap shot = PhotoEditorJobsTest.canvas(editor);
        return shot.getPixel((int) ((view.getWidth() - 200 * fit) / 2 + x * fit), (int) ((view.getHeight() - 100 * fit) / 2 + y * fit));
    }

    /** A finger along the photo's middle row, through the given photo columns. */
    private void stroke(float... xs) {
        View view = editor.findViewById(com.android.camera.R.id.editor_view);
        float fit = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * fit) / 2;
        float top = (view.getHeight() - 100 * fit) / 2;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, left + xs[i] * fit, top + 50 * fit, 0));
        }
    }

    /**
     * The tool row's Brush opens the brush layer's panel: a green stroke over the red half shows on the canvas, undo
     * takes it away and redo brings it back, a tap leaves a dot, the eraser draws the photo back where it goes, and ok keeps the rest in
     * the picture.
     */
    @Test
    public void strokesInAColourEraseUndoAndStayOnOk() throws Exception {
        editor.findViewById(R.id.editor_tool_brush).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CutoutFragment panel = null;
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CutoutFragment) {
                panel = (CutoutFragment) fragment;
            }
        }
        assertNotNull(panel);
        View bar = panel.requireView();
        bar.findViewById(R.id.editor_brush_green).performClick();
        stroke(10, 50, 90);
        assertTrue(Integer.toHexString(at(0.25f)), near(GREEN, at(0.25f)));
        assertTrue(near(Color.BLUE, at(0.75f)));
        View undo = bar.findViewById(R.id.editor_brush_undo);
        View redo = bar.findViewById(R.id.editor_brush_redo);
        assertTrue(undo.isEnabled() && !redo.isEnabled());
        undo.performClick();
        assertTrue(near(Color.RED, at(0.25f)) && redo.isEnabled() && !undo.isEnabled());
        redo.performClick();
        assertTrue(near(GREEN, at(0.25f)));
        // A tap leaves a dot.
        stroke(150, 150);
        assertTrue(near(GREEN, at(0.75f)));
        bar.findViewById(R.id.editor_brush_eraser).performClick();
        stroke(40, 50, 60);
        assertTrue(near(Color.RED, at(0.25f)) && near(GREEN, at(0.1f)));
        bar.findViewById(R.id.editor_brush_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(near(GREEN, at(0.1f)) && near(Color.RED, at(0.25f)) && near(GREEN, at(0.75f)) && near(Color.BLUE, at(0.9f)));
        assertFalse(panel.isAdded());
    }

    /**
     * The tool row's Focus: at full strength the photo is blurred outside a sharp circle around its middle, so the
     * red and blue meet sharply there and mix at the top edge; ok keeps it in the picture.
     */
    @Test
    public void focusBlursAllButTheCircleAroundTheMiddle() throws Exception {
        editor.findViewById(R.id.editor_tool_focus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FocusFragment2 panel = null;
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FocusFragment2) {
                panel = (FocusFragment2) fragment;
            }
        }
        assertNotNull(panel);
        ((SeekBar) panel.requireView().findViewById(R.id.editor_focus_strength)).setProgress(100);
        panel.requireView().findViewById(R.id.editor_focus_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Integer.toHexString(onPhoto(97, 50)), near(Color.RED, onPhoto(97, 50)));
        int edge = onPhoto(97, 3);
        assertTrue(Integer.toHexString(edge), Color.blue(edge) > 40 && Color.red(edge) > 100);
        assertFalse(panel.isAdded());
    }

    /**
     * The tool row's Blend: its pick asks the app's picker, and the picked picture (green) lies over the photo at the
     * slider's half opacity, on the canvas and, after ok, in the picture.
     */
    @Test
    public void blendLaysAPickedPictureOverThePhotoAtHalfOpacity() throws Exception {
        File second = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/g.png");
        Bitmap green = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        green.eraseColor(0xFF00C853);
        try (FileOutputStream out = new FileOutputStream(second)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.editor_tool_blend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BlendFragment panel = null;
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BlendFragment) {
                panel = (BlendFragment) fragment;
            }
        }
        assertNotNull(panel);
        panel.requireView().findViewById(R.id.editor_blend_pick).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(second.getAbsolutePath());
        panel.onActivityResult(89, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key-select-paths", paths));
        assertTrue(Integer.toHexString(at(0.25f)), near(0xFF806429, at(0.25f)));
        panel.requireView().findViewById(R.id.editor_blend_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(near(0xFF806429, at(0.25f)) && near(0xFF0064A9, at(0.75f)));
        assertFalse(panel.isAdded());
    }

    /** Once the brush panel has closed, two fingers on the canvas pinch and drag it again (its drawing layer has gone). */
    @Test
    public void afterTheBrushPanelTwoFingersMoveTheCanvasAgain() throws Exception {
        editor.findViewById(R.id.editor_tool_brush).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.editor_brush_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        fingers[1].id = 1;
        at[1].x = 100;
        MotionEvent pinch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
        assertTrue(((PhotoEditorActivity) editor).gestureLayout.onInterceptTouchEvent(pinch));
    }
}
