package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import model.EffectType;
import com.fenvaro.lib.photos.editor.view.DualExposureFragment;
import host.ShadowImageFilters;

/** Issue 13's double exposure, each from the gallery viewer's Edit on p.jpg (200 x 100, left half red, right half blue). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowImageFilters.Saturated.class, ShadowImageFilters.Vibrance.class, ShadowImageFilters.Temperature.class,
        ShadowImageFilters.TemperatureEdge.class, ShadowImageFilters.Shadows.class, ShadowImageFilters.ShadowsEdge.class,
        ShadowImageFilters.Rosy.class, ShadowImageFilters.SkinWhiten.class, ShadowImageFilters.WBalance.class})
public class DoubleExposureTest {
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

    /**
     * Double exposure from the tool row: the panel's picker (request 88) asks the app's own picker, whose answer
     * (key-select-paths) brings a second photo, green; each blend mode's picture mixes it, 90% opaque (paint alpha
     * 230) and stretched over the photo, by that mode's rule: read on the red and the blue half. The mode confirmed
     * mixes into the picture on the canvas, and the editor's undo and redo step over it.
     */
    @Test
    public void aSecondPhotoMixesIntoThePhotoForEachBlendMode() throws Exception {
        File second = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/g.png");
        Bitmap green = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        green.eraseColor(GREEN);
        try (FileOutputStream out = new FileOutputStream(second)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.editor_tool_exposure).performClick();
        idle();
        DualExposureFragment panel = null;
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DualExposureFragment) {
                panel = (DualExposureFragment) fragment;
            }
        }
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
        // Darken confirmed at the slider's 80 (opacity 204): on the canvas the red half keeps a fifth of its red, no green.
        RecyclerView list = panel.requireView().findViewById(res.EditorIds.exposure_list);
        GalleryAlbumTest.idleUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        panel.requireView().findViewById(res.EditorIds.apply_button).performClick();
        GalleryAlbumTest.idleUntil(() -> near(0xFF330000, at(canvas(), 0.25f, 0.5f)));
        assertTrue(Integer.toHexString(at(canvas(), 0.75f, 0.5f)), near(0xFF000075, at(canvas(), 0.75f, 0.5f)));
        assertTrue(!panel.isAdded() && editor.findViewById(com.android.camera.R.id.btn_forward).isEnabled());
        // The editor's undo takes the blend out of the picture, its redo puts it back.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        editor.findViewById(com.android.camera.R.id.btn_forward).performClick();
        GalleryAlbumTest.idleUntil(() -> near(Color.RED, at(canvas(), 0.25f, 0.5f)));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        editor.findViewById(com.android.camera.R.id.btn_redo).performClick();
        GalleryAlbumTest.idleUntil(() -> near(0xFF330000, at(canvas(), 0.25f, 0.5f)));
        assertTrue(near(0xFF000075, at(canvas(), 0.75f, 0.5f)));
    }
}
