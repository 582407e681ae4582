/*
 * Drives the editor's bottom bar in the several-photo modes through a SeveralPhotosTest helper,
 * which opens the editor with a photo count and a mode (null, "free", "poster" or "splicing") and
 * checks canvas colours. The tap helper finds the bar word matching a string resource, clicks it
 * and idles the main looper so the panel's transaction runs. The shown helper then finds that
 * panel by class, counting only fragments whose view is attached to the window. Each test opens
 * the editor, taps one or more words, and checks the panel that appears, the canvas or the bar's
 * position.
 */
package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.R;
import com.fenvaro.lib.photos.editor.view.BlurFragment;
import com.fenvaro.lib.photos.editor.view.CollageLayoutFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FreeTransformFragment;
import com.fenvaro.lib.photos.editor.view.PosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import com.fenvaro.photos.gallery.GalleryAlbumTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import res.EditorIds;

/** The several-photo modes' tool bar: a tap on a word of the mode opens that mode's panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeveralPhotosBarTest {
    private final SeveralPhotosTest photos = new SeveralPhotosTest();
    private PhotoEditorActivity editor;

    @After
    public void tearDown() {
        photos.tearDown();
    }

    /** Taps the bar's word and lets the panel it opens settle. */
    private void tap(int word) {
        // Every child of the row is cast to TextView; a child of another type would fail here with
        // ClassCastException.
        ViewGroup row = editor.findViewById(R.id.editor_bottom_bar_row);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView each = (TextView) row.getChildAt(i);
            // contentEquals compares the resource string with whatever CharSequence the view
            // shows, spanned or plain.
            if (editor.getString(word).contentEquals(each.getText())) {
                each.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing word fails the test and names the word looked for.
        throw new AssertionError("no word " + editor.getString(word) + " on the bar");
    }

    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            // Fragments can stay in the manager after their view is gone or detached, so only one
            // whose view is attached counts; null means no such panel is on screen.
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isAttachedToWindow()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void theCollageBarsLayoutOpensTheLayoutsAndATappedOnePlacesThePhotos() throws Exception {
        editor = photos.open(2, null);
        // With two photos and no mode, the tool row is hidden and only the bar is used.
        assertEquals(View.GONE, editor.findViewById(R.id.editor_tool_row).getVisibility());
        tap(R.string.editor_bar_layout);
        CollageLayoutFragment layouts = shown(CollageLayoutFragment.class);
        assertNotNull(layouts);
        RecyclerView list = (RecyclerView) layouts.getView();
        assertEquals(2, list.getAdapter().getItemCount());
        // Each layout shows its cells: the grid's side by side (white between them), the column's stacked.
        ImageView grid = list.findViewHolderForAdapterPosition(0).itemView.findViewById(EditorIds.THUMBNAIL);
        ImageView column = list.findViewHolderForAdapterPosition(1).itemView.findViewById(EditorIds.THUMBNAIL);
        GalleryAlbumTest.idleUntil(() -> grid.getDrawable() != null && column.getDrawable() != null);
        // The grid's thumbnail is white at (w/2, h/4), the gap between its side-by-side cells, and
        // not white at (w/4, h/2) inside its left cell; the column's is not white at (w/2, h/4),
        // inside its top cell.
        Bitmap first = ((BitmapDrawable) grid.getDrawable()).getBitmap();
        Bitmap second = ((BitmapDrawable) column.getDrawable()).getBitmap();
        assertEquals(Color.WHITE, first.getPixel(first.getWidth() / 2, first.getHeight() / 4));
        assertNotEquals(Color.WHITE, first.getPixel(first.getWidth() / 4, first.getHeight() / 2));
        assertNotEquals(Color.WHITE, second.getPixel(second.getWidth() / 2, second.getHeight() / 4));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The column layout stacks the photos: the first shows red at a quarter of the height, the
        // second green at three quarters.
        photos.assertCanvas(Color.RED, 0.5f, 0.25f);
        photos.assertCanvas(Color.GREEN, 0.5f, 0.75f);
        // A second tap on the word puts the panel away.
        tap(R.string.editor_bar_layout);
        assertNull(shown(CollageLayoutFragment.class));
        // Blur with no border panel open slides the blur panel in.
        tap(R.string.editor_bar_blur);
        // A one-second idle lets the blur panel's entry run before the fragment list is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(editor.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BlurFragment && f.isAdded()));
    }

    @Test
    public void theFreeBarsBackgroundOpensTheBackgroundPanel() throws Exception {
        editor = photos.open(3, "free");
        tap(R.string.editor_bar_background);
        FreeBackgroundFragment panel = shown(FreeBackgroundFragment.class);
        assertNotNull(panel);
        assertEquals(View.VISIBLE, panel.requireView().findViewById(R.id.tv_store).getVisibility());
    }

    @Test
    public void thePosterBarsPosterOpensTheTemplatesPanel() throws Exception {
        editor = photos.open(2, "poster");
        tap(R.string.editor_bar_poster);
        PosterCoverFragment panel = shown(PosterCoverFragment.class);
        assertNotNull(panel);
        assertNotNull(panel.requireView().findViewById(EditorIds.poster_shop_button));
    }

    @Test
    public void theSplicingBarsSplicingOpensTheTemplatesAndATappedOneIsApplied() throws Exception {
        editor = photos.open(3, "splicing");
        tap(R.string.editor_bar_splicing);
        SplicingFragment panel = shown(SplicingFragment.class);
        assertNotNull(panel);
        ViewGroup templates = (ViewGroup) ((ViewGroup) panel.requireView()).getChildAt(0);
        // With three photos the splicing panel holds one template, the only child of its root's
        // first child.
        assertEquals(1, templates.getChildCount());
        templates.getChildAt(0).performClick();
        assertTrue(templates.getChildAt(0).isSelected());
        // The applied template stacks three cells; cell i is centred at y = (i + 0.5) / 3, so 1/6,
        // 1/2 and 5/6 of the height must read red, green and blue.
        for (int i = 0; i < 3; i++) {
            photos.assertCanvas(new int[]{Color.RED, Color.GREEN, Color.BLUE}[i], 0.5f, (i + 0.5f) / 3);
        }
    }

    /** The bar is on screen: shown, and its panel slid back to translation 0. */
    private void assertBarBack() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Translation exactly 0 (delta 0) means the panel is not slid down at all.
        assertEquals(0f, editor.findViewById(R.id.editor_bottom_panel).getTranslationY(), 0f);
        assertTrue(editor.findViewById(R.id.editor_bottom_bar_row).isShown());
    }

    @Test
    public void theFreeBarComesBackAfterTheTransformPanelsOkAndAfterTheOperatePanelFoldedIt() throws Exception {
        editor = photos.open(2, "free");
        tap(R.string.editor_bar_transform);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Opening the transform panel slides the bottom panel down by exactly its own height,
        // fully out of view.
        assertEquals(editor.findViewById(R.id.editor_bottom_panel).getHeight(), editor.findViewById(R.id.editor_bottom_panel).getTranslationY(), 0f);
        shown(FreeTransformFragment.class).requireView().performClick();
        assertBarBack();
        // A tap on a photo opens the operate panel and folds the bar; back closes the panel.
        View canvas = editor.findViewById(R.id.editor_view);
        int[] at = new int[2];
        // The tap goes through the activity in window coordinates, so the canvas's window position
        // is added to a point 75% across and halfway down.
        canvas.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + canvas.getWidth() * 0.75f, at[1] + canvas.getHeight() * 0.5f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The operate panel has folded the bar, so the row is no longer shown.
        assertTrue(!editor.findViewById(R.id.editor_bottom_bar_row).isShown());
        editor.onBackPressed();
        assertBarBack();
    }
}
