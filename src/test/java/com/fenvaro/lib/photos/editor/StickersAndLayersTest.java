package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.R;
import com.fenvaro.lib.photos.editor.view.AspectRatioFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMosaicFragment;
import com.fenvaro.lib.photos.editor.view.GalleryFragment;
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

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import controller.SingleController;
import editor.ui.EditorView2;

/**
 * The editor's stickers, layers and mosaic, each from the gallery viewer's Edit on p.jpg: left half
 * red, right half blue, a white square of 13 pixels at (43, 43) in the red half.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersAndLayersTest {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private FragmentActivity editor;

    @Before
    public void editFromTheViewer() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.RED);
        canvas.clipRect(43, 43, 56, 56);
        canvas.drawColor(Color.WHITE);
        editor = (FragmentActivity) PhotoEditorJobsTest.editFromTheViewer(photo, started);
        GalleryAlbumTest.idleUntil(() -> whites(canvas()) > 0);
    }

    @After
    public void tearDown() throws Exception {
        PhotoEditorJobsTest.close(started);
    }

    private View canvasView() {
        return editor.findViewById(R.id.editor_view);
    }

    /** The editor's canvas as it draws now. */
    private Bitmap canvas() {
        View view = canvasView();
        Bitmap shot = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /** The photo's white pixels as the canvas shows them, each as its place in the photo, in a string. */
    private String whitePlaces(Bitmap shot) {
        View view = canvasView();
        float fit = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * fit) / 2;
        float top = (view.getHeight() - 100 * fit) / 2;
        StringBuilder places = new StringBuilder();
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                int colour = shot.getPixel((int) (left + (x + 0.5f) * fit), (int) (top + (y + 0.5f) * fit));
                if (Color.red(colour) > 200 && Color.green(colour) > 200 && Color.blue(colour) > 200) {
                    places.append(x).append(',').append(y).append(' ');
                }
            }
        }
        return places.toString();
    }

    private int whites(Bitmap shot) {
        return whitePlaces(shot).length();
    }

    /** Clicks a view, past the editor's guard against double taps. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        GalleryAlbumTest.idle();
    }

    /** A finger across the photo's row y, from x0 to x1, in the photo's pixels. */
    private void stroke(float x0, float x1, float y) {
        CutoutAndSkinTest.stroke(canvasView(), x0, y, x1, y);
        GalleryAlbumTest.idle();
    }

    /**
     * The mosaic from the tool row: a stroke over the white square cuts it into blocks, the eraser
     * draws the picture back, undo takes the eraser's stroke away, and ok keeps the mosaic in the
     * picture and closes the panel: the editor's undo shows and takes the mosaic off.
     */
    @Test
    public void theMosaicBrushCutsThePictureIntoBlocks() throws Exception {
        View panel = mosaicPanel();
        String photo = whitePlaces(canvas());
        stroke(20, 80, 50);
        String mosaic = whitePlaces(canvas());
        assertNotEquals("the mosaic", photo, mosaic);
        click(panel.findViewById(R.id.editor_mosaic_eraser));
        stroke(20, 80, 50);
        assertEquals("erased", photo, whitePlaces(canvas()));
        click(panel.findViewById(R.id.editor_mosaic_undo));
        assertEquals(mosaic, whitePlaces(canvas()));
        click(panel.findViewById(R.id.editor_mosaic_ok));
        for (int i = 0; i < 20; i++) { // the processing service shows the picture again
            Thread.sleep(25);
            GalleryAlbumTest.idle();
        }
        assertEquals(mosaic, whitePlaces(canvas()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(PhotoEditorJobsTest.find(editor, CategoryMosaicFragment.class));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_forward).getVisibility());
        click(editor.findViewById(R.id.btn_forward));
        GalleryAlbumTest.idleUntil(() -> photo.equals(whitePlaces(canvas())));
        assertEquals(photo, whitePlaces(canvas()));
    }

    /** The mosaic panel from the tool row, once its patterns show. */
    private View mosaicPanel() throws Exception {
        click(editor.findViewById(R.id.editor_tool_mosaic));
        View panel = PhotoEditorJobsTest.panel(editor, CategoryMosaicFragment.class).getView();
        RecyclerView patterns = panel.findViewById(R.id.editor_mosaic_recycler);
        GalleryAlbumTest.idleUntil(() -> patterns.getAdapter() != null && patterns.getAdapter().getItemCount() >= 3);
        return panel;
    }

    private SingleController picture() {
        return (SingleController) ((EditorView2) editor).getListController();
    }

    private int onPhoto(Bitmap shot, float x, float y) {
        return PhotoEditorJobsTest.onPhoto(editor, shot, x, y);
    }

    /**
     * A confirmed mosaic of the largest blocks along the photo's row 50 from x 30 to 120: its block
     * over (110, 50), blue in the photo, is red.
     */
    private void mosaic() throws Exception {
        View panel = mosaicPanel();
        SeekBar degree = panel.findViewById(R.id.editor_mosaic_degree_seekbar);
        degree.setProgress(degree.getMax());
        shadowOf(degree).getOnSeekBarChangeListener().onStopTrackingTouch(degree);
        stroke(30, 120, 50);
        click(panel.findViewById(R.id.editor_mosaic_ok));
        GalleryAlbumTest.idleUntil(() -> mosaicShows(canvas()));
        assertTrue(mosaicShows(canvas()));
    }

    private boolean mosaicShows(Bitmap shot) {
        int colour = onPhoto(shot, 110, 50);
        return Color.red(colour) > 200 && Color.blue(colour) < 60;
    }

    /** The saved picture. */
    private Bitmap saved() throws Exception {
        try (InputStream in = editor.getContentResolver().openInputStream(PhotoEditorJobsTest.save(editor).getResultUri())) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * A ratio picked after a mosaic cuts the mosaicked picture: the mosaic stays, on the canvas and in
     * the save, also where 1:1 before 4:3 had cut it off (over the white square, left of 1:1's square).
     */
    @Test
    public void aRatioAfterAMosaicKeepsIt() throws Exception {
        mosaic();
        click(editor.findViewById(R.id.editor_tool_ratio));
        RecyclerView ratios = PhotoEditorJobsTest.panel(editor, AspectRatioFragment.class).getView().findViewById(res.EditorIds.ratio_recycler);
        GalleryAlbumTest.idleUntil(() -> ratios.findViewHolderForAdapterPosition(0) != null);
        click(ratios.findViewHolderForAdapterPosition(0).itemView); // 1:1, the photo's middle 100 x 100
        ratios.scrollToPosition(4);
        GalleryAlbumTest.idleUntil(() -> ratios.findViewHolderForAdapterPosition(4) != null);
        click(ratios.findViewHolderForAdapterPosition(4).itemView); // 4:3, the photo's middle 133 x 100
        assertEquals(133, picture().getImageWidth());
        for (Bitmap shot : new Bitmap[]{canvas(), saved()}) {
            assertTrue(mosaicShows(shot));
            assertTrue(Color.green(onPhoto(shot, 45, 50)) < 60);
        }
    }

    /** A crop after a mosaic keeps it through undo and redo, on the canvas and in the save. */
    @Test
    public void aCropAfterAMosaicKeepsItThroughUndoAndRedo() throws Exception {
        mosaic();
        GalleryFragment crop = PhotoEditorJobsTest.dragTheCropFrame(editor, editor.findViewById(R.id.editor_crop_view));
        click(crop.getView().findViewById(R.id.editor_crop_ok));
        GalleryAlbumTest.idleUntil(() -> PhotoEditorJobsTest.find(editor, GalleryFragment.class) == null);
        int width = picture().getImageWidth();
        assertTrue(width < 200);
        click(editor.findViewById(R.id.btn_forward));
        GalleryAlbumTest.idleUntil(() -> picture().getImageWidth() == 200);
        click(editor.findViewById(R.id.btn_redo));
        GalleryAlbumTest.idleUntil(() -> picture().getImageWidth() == width && mosaicShows(canvas()));
        assertTrue(mosaicShows(canvas()));
        // A second crop, undone: the first cut with its mosaic, saved at its shape.
        int height = picture().getImageHeight();
        crop = PhotoEditorJobsTest.dragTheCropFrame(editor, editor.findViewById(R.id.editor_crop_view));
        click(crop.getView().findViewById(R.id.editor_crop_ok));
        GalleryAlbumTest.idleUntil(() -> picture().getImageWidth() < width);
        click(editor.findViewById(R.id.btn_forward));
        GalleryAlbumTest.idleUntil(() -> picture().getImageWidth() == width && mosaicShows(canvas()));
        assertEquals(height, picture().getImageHeight());
        assertTrue(mosaicShows(canvas()));
        Bitmap saved = saved();
        assertTrue(mosaicShows(saved));
        assertEquals(width / (float) height, saved.getWidth() / (float) saved.getHeight(), 0.02f);
    }

    /**
     * The layer list from the toolbar: a typed text is one row (its blank preview made at the
     * layer's size, which a zero size would fail), and the row's eye hides the text's layer and
     * shows it again (the eye dims while hidden).
     */
    @Test
    public void theLayerListListsAndHidesATextLayer() throws Exception {
        EditText input = editor.findViewById(R.id.editor_input);
        input.setText("Hi");
        click(editor.findViewById(R.id.iv_text_keyboard_ok));
        Toolbar toolbar = editor.findViewById(R.id.editor_toolbar);
        ((PhotoEditorActivity) editor).onMenuItemClick(toolbar.getMenu().findItem(R.id.editor_share));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(res.EditorIds.RECYCLER);
        GalleryAlbumTest.idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        ViewGroup row = (ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView;
        row.getChildAt(1).performClick();
        GalleryAlbumTest.idle();
        row = (ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(0.4f, row.getChildAt(1).getAlpha(), 0.01f);
        row.getChildAt(1).performClick();
        GalleryAlbumTest.idle();
        assertEquals(1f, ((ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView).getChildAt(1).getAlpha(), 0.01f);
    }
}
