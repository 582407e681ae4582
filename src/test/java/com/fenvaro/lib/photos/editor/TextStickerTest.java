package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.R;
import com.fenvaro.lib.photos.editor.view.ResultFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.photos.gallery.GalleryAlbumTest;
import com.fenvaro.photos.gallery.PhotoEditorJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import res.EditorIds;

/**
 * Text on the editor's canvas, from the gallery viewer's Edit on a photo red on the left, blue on
 * the right: typed in the keyboard bar, styled in the text panel, moved by touch, and saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    private static final int GREEN = 0xFF4CAF50;
    private static final int YELLOW = 0xFFFFEB3B;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private FragmentActivity editor;

    @Before
    public void editFromTheViewer() throws Exception {
        editor = (FragmentActivity) PhotoEditorJobsTest.editFromTheViewer(PhotoEditorJobsTest.redAndBlue(), started);
        GalleryAlbumTest.idleUntil(() -> near(Color.RED, PhotoEditorJobsTest.at(canvas(), 0.25f, 0.5f)));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        GalleryAlbumTest.clearSingletons();
    }

    private Bitmap canvas() {
        return PhotoEditorJobsTest.canvas(editor);
    }

    private static boolean near(int expected, int colour) {
        return Math.abs(Color.red(expected) - Color.red(colour)) < 40 && Math.abs(Color.green(expected) - Color.green(colour)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(colour)) < 40;
    }

    /** Where the pixels of a colour lie in a picture: their bounds, empty when there are none. */
    private static Rect where(Bitmap picture, int colour) {
        Rect bounds = new Rect();
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (near(colour, picture.getPixel(x, y))) {
                    bounds.union(new Rect(x, y, x + 1, y + 1));
                }
            }
        }
        return bounds;
    }

    /** Clicks a view, past the editor's guard against double taps. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        GalleryAlbumTest.idle();
    }

    private <T extends Fragment> T panel(Class<T> type) throws InterruptedException {
        GalleryAlbumTest.idleUntil(() -> find(type) != null && find(type).getView() != null);
        return find(type);
    }

    private <T extends Fragment> T find(Class<T> type) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The tool row's Text, the text typed in the keyboard bar, and its ok: the text panel. */
    private TextEditFragment addText(String text) throws InterruptedException {
        click(editor.findViewById(R.id.editor_tool_text));
        ((EditText) editor.findViewById(R.id.editor_input)).setText(text);
        click(editor.findViewById(R.id.iv_text_keyboard_ok));
        return panel(TextEditFragment.class);
    }

    private static void tap(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        GalleryAlbumTest.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The picture saved from the toolbar's save. */
    private Bitmap save() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Toolbar toolbar = editor.findViewById(R.id.editor_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.editor_save, 0);
        ResultFragment result = panel(ResultFragment.class);
        GalleryAlbumTest.idleUntil(() -> result.getResultUri() != null);
        assertNotNull(result.getResultUri());
        try (InputStream in = editor.getContentResolver().openInputStream(result.getResultUri())) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * A typed text shows on the canvas in the panel's colour; another font and the left alignment
     * place its letters otherwise; an outline of the panel's width and colour goes round it; the
     * save shows it.
     */
    @Test
    public void aTypedTextShowsInItsColourFontAlignmentAndOutlineAndIsSaved() throws Exception {
        TextEditFragment panel = addText("HI");
        View view = panel.getView();
        tap(view.findViewById(EditorIds.rv_color), 7);
        Rect green = where(canvas(), GREEN);
        assertTrue("green text " + green, green.width() > 5 && green.height() > 5);
        assertTrue(green.left < canvas().getWidth() / 2 && green.right > canvas().getWidth() / 2);
        RecyclerView fonts = view.findViewById(EditorIds.rv_font);
        GalleryAlbumTest.idleUntil(() -> fonts.getAdapter().getItemCount() == 3);
        tap(fonts, 1);
        Rect wide = where(canvas(), GREEN);
        assertNotEquals(green, wide);
        click(view.findViewById(EditorIds.btn_align_left));
        assertTrue(where(canvas(), GREEN).left < wide.left);
        assertTrue(where(canvas(), YELLOW).isEmpty());
        ((com.google.android.material.tabs.TabLayout) view.findViewById(EditorIds.tab_layout)).getTabAt(1).select();
        tap(view.findViewById(EditorIds.rv_color), 5);
        panel.onProgressChanged((SeekBar) view.findViewById(EditorIds.sb_value), 8, true);
        GalleryAlbumTest.idle();
        assertTrue(!where(canvas(), YELLOW).isEmpty());
        click(view.findViewById(EditorIds.btn_confirm));
        Bitmap saved = save();
        assertTrue(!where(saved, GREEN).isEmpty());
        assertTrue(!where(saved, YELLOW).isEmpty());
    }
}
