/*
 * Robolectric tests that open the photo editor on generated photos with a given editor type, drive
 * one panel and check colours sampled from the canvas. The open method writes each bitmap as a PNG
 * in the cache directory, hands the activity a bound processing service, builds the activity and
 * waits for its list controller; panel then finds the fragment under test. Each test must call
 * open first, because at, panel and tearDown all use the editor and controller it sets.
 */
package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.view.BlurFragment;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.photos.gallery.GalleryAlbumTest;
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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import callbacks.PanelListener;
import controller.CollageController;
import res.EditorIds;

/** The several-photo modes' panels: the collage's background blur panel and the poster photo's panel, read from the canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollagePanelsTest {
    /**
     * Set only by open; it stays null if a test fails before the activity is built, which is why
     * tearDown checks it.
     */
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the editor on the photos with key_editor_type type, as the app's starters do. */
    private void open(String type, Bitmap... pictures) throws Exception {
        ArrayList<Uri> photos = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            // Files are named photo0.png, photo1.png and so on, so a second open in one test would
            // overwrite the first one's files.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                pictures[i].compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("extra-image-uris", photos).putExtra("key_editor_type", type);
        Intent service = new Intent(RuntimeEnvironment.getApplication(), ProcessingService.class);
        // Tells the shadow application to answer bindService for this intent with the binder of a
        // ProcessingService that Robolectric has set up here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(), Robolectric.setupService(ProcessingService.class).onBind(service));
        controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup();
        editor = controller.get();
        // Polls through the shared idle helper until getListController is non-null, so no test
        // reads the canvas or panels before that.
        GalleryAlbumTest.idleUntil(() -> editor.getListController() != null);
    }

    private static Bitmap solid(int colour) {
        // A 60 x 40 bitmap filled with one colour, used as a plain second photo.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        return photo;
    }

    private int at(float x, float y) {
        // Samples the editor's canvas bitmap through the shared helper, with x and y as fractions
        // of the canvas.
        return PhotoEditorJobsTest.at(PhotoEditorJobsTest.canvas(editor), x, y);
    }

    private static boolean near(int expected, int colour) {
        // Each channel must differ by less than 12: against Color.RED, 0xFFF50505 passes (10, 5,
        // 5) but 0xFFF00000 fails (15 on red).
        return Math.abs(Color.red(expected) - Color.red(colour)) < 12 && Math.abs(Color.green(expected) - Color.green(colour)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(colour)) < 12;
    }

    private <T extends Fragment> T panel(Class<T> type) {
        // Idles the main looper first so pending fragment transactions are committed; returns the
        // first fragment of the type, or null if none is added.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * The collage's blur panel, opened as the host's onBlurClick opens it (nothing in the app calls it yet): between the
     * bordered cells a swatch's colour, then the first photo (red and blue) blurred by the slider's radius; ok closes it.
     */
    @Test
    public void theBlurPanelPutsAColourOrTheBlurredPhotoUnderTheCells() throws Exception {
        open("collage", PhotoEditorJobsTest.redAndBlue(), solid(Color.GREEN));
        ((CollageController) editor.getCurveController()).setBorders(144, 144, 0);
        // With the borders set, a point at 5% of the width lies in the outer border, which starts
        // white.
        assertTrue(near(Color.WHITE, at(0.05f, 0.5f)));
        // pageListener is private, so reflection reaches it to call onBlurClick as the host would.
        Field pageListener = PhotoEditorActivity.class.getDeclaredField("pageListener");
        pageListener.setAccessible(true);
        ((PanelListener) pageListener.get(editor)).onBlurClick();
        BlurFragment blur = panel(BlurFragment.class);
        assertNotNull(blur);
        RecyclerView colours = blur.requireView().findViewById(R.id.editor_blur_colors);
        // The list gets a fixed 2000-pixel-wide layout so its swatch children exist; the ninth
        // child is the swatch the test expects to paint blue.
        colours.measure(0, 0);
        colours.layout(0, 0, 2000, 100);
        colours.getChildAt(8).performClick();
        assertTrue(near(Color.BLUE, at(0.05f, 0.5f)) && near(Color.BLUE, at(0.5f, 0.5f)));
        assertTrue(near(Color.GREEN, at(0.75f, 0.5f)));
        ((SeekBar) blur.requireView().findViewById(R.id.editor_blur_radius)).setProgress(20);
        blur.requireView().findViewById(R.id.editor_blur_photo).performClick();
        // The photo's red half lies under the outer border; at the middle border red and blue run into each other.
        assertTrue(near(Color.RED, at(0.05f, 0.5f)));
        // At 47% of the width the blurred photo runs into the middle border, so both red and blue
        // above 40 show the mix.
        int seam = at(0.47f, 0.5f);
        assertTrue(Integer.toHexString(seam), Color.red(seam) > 40 && Color.blue(seam) > 40);
        blur.requireView().findViewById(R.id.editor_blur_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(blur.isAdded());
        assertTrue(near(Color.RED, at(0.05f, 0.5f)));
    }

    /**
     * A tap on the poster's first photo (red and blue) opens its panel (BrushFragment, as the host's onShapeChanged opens it); its
     * horizontal flip mirrors that photo only, and a second one puts it back.
     */
    @Test
    public void aTappedPosterPhotosPanelFlipsThatPhoto() throws Exception {
        open("poster", PhotoEditorJobsTest.redAndBlue(), solid(Color.GREEN));
        // Before the tap, the first photo shows red at 20% and blue at 35% of the width.
        assertTrue(near(Color.RED, at(0.2f, 0.4f)) && near(Color.BLUE, at(0.35f, 0.4f)));
        View canvas = editor.findViewById(com.android.camera.R.id.editor_view);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down then up at 27% of the width and 40% of the height is a tap on the first
            // poster photo.
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, canvas.getWidth() * 0.27f, canvas.getHeight() * 0.4f, 0));
        }
        BrushFragment photoPanel = panel(BrushFragment.class);
        assertNotNull(photoPanel);
        RecyclerView tools = photoPanel.requireView().findViewById(EditorIds.poster_list);
        tools.measure(0, 0);
        // The tool list is laid out 1000 pixels wide so its items exist; the third item is the
        // horizontal flip.
        tools.layout(0, 0, 1000, 100);
        tools.getChildAt(2).performClick();
        // The flip swaps red and blue in the first photo while the green second photo stays
        // unchanged.
        assertTrue(near(Color.BLUE, at(0.2f, 0.4f)) && near(Color.RED, at(0.35f, 0.4f)) && near(Color.GREEN, at(0.73f, 0.4f)));
        // A second flip puts the first photo back to red on the left and blue on the right.
        tools.getChildAt(2).performClick();
        assertTrue(near(Color.RED, at(0.2f, 0.4f)) && near(Color.BLUE, at(0.35f, 0.4f)));
    }
}
