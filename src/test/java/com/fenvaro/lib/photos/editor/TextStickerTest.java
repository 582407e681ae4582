package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Layout;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.camera.R;
import com.fenvaro.lib.photos.editor.view.LayerPopupWindow;
import com.fenvaro.lib.photos.editor.view.ResultFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.textsticker.TextSticker;
import b5.TextPhoto;
import config.EditorConfig;
import layer.Layer;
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
        PhotoEditorJobsTest.close(started);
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

    /** The tool row's Text, the text typed in the keyboard bar, and its ok: the text panel. */
    private TextEditFragment addText(String text) throws InterruptedException {
        click(editor.findViewById(R.id.editor_tool_text));
        ((EditText) editor.findViewById(R.id.editor_input)).setText(text);
        click(editor.findViewById(R.id.iv_text_keyboard_ok));
        return PhotoEditorJobsTest.panel(editor, TextEditFragment.class);
    }

    private static void tap(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        GalleryAlbumTest.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static int count(Bitmap picture, int colour) {
        int count = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                count += near(colour, picture.getPixel(x, y)) ? 1 : 0;
            }
        }
        return count;
    }

    /** A text in a colour of the palette, kept by the panel's ok. */
    private void addText(String text, int colour) throws InterruptedException {
        View panel = addText(text).getView();
        tap(panel.findViewById(EditorIds.rv_color), colour);
        click(panel.findViewById(EditorIds.btn_confirm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GalleryAlbumTest.idle();
    }

    /** Fingers on the canvas at x0, y0, x1, y1 …, the action for the last of them. */
    private void touch(int action, float... xy) {
        int fingers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            action |= (fingers - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        editor.findViewById(R.id.editor_view).dispatchTouchEvent(event);
        event.recycle();
        GalleryAlbumTest.idle();
    }

    /** Two fingers from a, b (x, y each) to c, d. */
    private void twoFingers(float[] from, float[] to) {
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        touch(MotionEvent.ACTION_POINTER_DOWN, from);
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_POINTER_UP, to);
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
    }

    /** The picture saved from the toolbar's save. */
    private Bitmap save() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Toolbar toolbar = editor.findViewById(R.id.editor_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.editor_save, 0);
        ResultFragment result = PhotoEditorJobsTest.panel(editor, ResultFragment.class);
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

    /**
     * A finger on the text moves it; two fingers apart scale it and closer scale it back; turned
     * a quarter they turn it (wider than high becomes higher than wide); its close handle (the
     * top left corner of the outline a touch shows, top right once turned) deletes it.
     */
    @Test
    public void aTextMovesScalesTurnsAndIsDeletedByTouch() throws Exception {
        addText("HELLO", 7);
        Rect before = where(canvas(), GREEN);
        float x = before.exactCenterX();
        float y = before.exactCenterY();
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 20, y + 15);
        touch(MotionEvent.ACTION_MOVE, x + 40, y + 30);
        touch(MotionEvent.ACTION_UP, x + 40, y + 30);
        Rect moved = where(canvas(), GREEN);
        assertEquals(before.left + 40, moved.left, 2);
        assertEquals(before.top + 30, moved.top, 2);
        x += 40;
        y += 30;
        twoFingers(new float[]{x - 20, y, x + 20, y}, new float[]{x - 40, y, x + 40, y});
        Rect scaled = where(canvas(), GREEN);
        assertEquals(2f, scaled.width() / (float) moved.width(), 0.3f);
        assertTrue(scaled.width() > scaled.height());
        twoFingers(new float[]{x - 40, y, x + 40, y}, new float[]{x - 20, y, x + 20, y});
        assertEquals(moved.width(), where(canvas(), GREEN).width(), 3);
        twoFingers(new float[]{x - 30, y, x + 30, y}, new float[]{x, y - 30, x, y + 30});
        Rect turned = where(canvas(), GREEN);
        assertTrue(turned + "", turned.height() > 2 * turned.width());
        Rect outline = where(canvas(), Color.WHITE);
        touch(MotionEvent.ACTION_DOWN, outline.right - 2, outline.top + 2);
        touch(MotionEvent.ACTION_UP, outline.right - 2, outline.top + 2);
        assertTrue(where(canvas(), GREEN).isEmpty());
    }

    /**
     * The keyboard bar: close adds no text, reset empties the field, and ok on an empty field adds
     * the prompt in its place (white, the first colour), not an empty text.
     */
    @Test
    public void theKeyboardBarClosesResetsAndGivesAnEmptyTextThePrompt() throws Exception {
        click(editor.findViewById(R.id.editor_tool_text));
        EditText input = editor.findViewById(R.id.editor_input);
        input.setText("HI");
        click(editor.findViewById(R.id.iv_text_keyboard_close));
        assertTrue(where(canvas(), Color.WHITE).isEmpty());
        click(editor.findViewById(R.id.editor_tool_text));
        input.setText("HI");
        click(editor.findViewById(R.id.iv_text_keyboard_reset));
        assertEquals("", input.getText().toString());
        click(editor.findViewById(R.id.iv_text_keyboard_ok));
        PhotoEditorJobsTest.panel(editor, TextEditFragment.class);
        Rect prompt = where(canvas(), Color.WHITE);
        assertTrue(prompt + "", prompt.width() > 50);
    }

    /**
     * The layer list: two texts at one place, the later on top; dragging the top row below the
     * other puts the earlier text on top; its eye hides it (and the save leaves it out); clear
     * all, as the first commit wires it, saves the picture once more.
     */
    @Test
    public void theLayerListOrdersHidesAndClearsTheTexts() throws Exception {
        addText("HI", 7);
        addText("HI", 5);
        assertTrue(count(canvas(), YELLOW) > 5 * count(canvas(), GREEN));
        Toolbar toolbar = editor.findViewById(R.id.editor_toolbar);
        ((PhotoEditorActivity) editor).onMenuItemClick(toolbar.getMenu().findItem(R.id.editor_share));
        LayerPopupWindow popup = (LayerPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(EditorIds.RECYCLER);
        GalleryAlbumTest.idleUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        LayerPopupWindow.DragCallback drag = popup.new DragCallback();
        drag.onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
        drag.clearView(rows, rows.findViewHolderForAdapterPosition(1));
        GalleryAlbumTest.idle();
        assertTrue(count(canvas(), GREEN) > 5 * count(canvas(), YELLOW));
        click(((ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView).getChildAt(1));
        assertEquals(0, count(canvas(), GREEN));
        assertTrue(count(canvas(), YELLOW) > 0);
        Cursor images = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int saved = images.getCount();
        images.close();
        click(popup.getContentView().findViewById(EditorIds.ADD_BUTTON));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GalleryAlbumTest.idleUntil(() -> {
            try (Cursor now = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                return now.getCount() > saved;
            }
        });
        Bitmap picture = save();
        assertEquals(0, count(picture, GREEN));
        // The yellow text (red and green high), its thin strokes paled by the JPEG's coarser colour
        // and the smaller picture.
        int light = 0;
        for (int at = 0; at < picture.getWidth() * picture.getHeight(); at++) {
            int colour = picture.getPixel(at % picture.getWidth(), at / picture.getWidth());
            light += Color.red(colour) > 200 && Color.green(colour) > 150 ? 1 : 0;
        }
        assertTrue(light > 0);
    }

    /** Moving a layer puts it where the other stood, above or below: the order it is drawn in. */
    @Test
    public void aMovedLayerTakesThePlaceOfTheOther() {
        layer.LayerManager layers = new layer.LayerManager();
        Layer<?, ?> a = new Layer<>();
        Layer<?, ?> b = new Layer<>();
        Layer<?, ?> c = new Layer<>();
        layers.add(a);
        layers.add(b);
        layers.add(c);
        layers.moveLayer(a, 0, 2);
        assertEquals(java.util.Arrays.asList(b, c, a), layers.getLayers());
        layers.moveLayer(a, 2, 0);
        assertEquals(java.util.Arrays.asList(a, b, c), layers.getLayers());
    }

    private static TextSticker sticker() {
        return new TextSticker(new TextPhoto(RuntimeEnvironment.getApplication(), new EditorConfig()));
    }

    /** The row halfway between the first row of the text's pixels and the last. */
    private static int middleRow(Bitmap text) {
        int first = -1;
        int last = -1;
        for (int y = 0; y < text.getHeight(); y++) {
            for (int x = 0; x < text.getWidth(); x++) {
                if (Color.alpha(text.getPixel(x, y)) > 128) {
                    first = first < 0 ? y : first;
                    last = y;
                }
            }
        }
        return (first + last) / 2;
    }

    /** The first column and the last of the text's pixels in the rows from top to bottom. */
    private static int[] columns(Bitmap text, int top, int bottom) {
        int first = text.getWidth();
        int last = -1;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < text.getWidth(); x++) {
                if (Color.alpha(text.getPixel(x, y)) > 128) {
                    first = Math.min(first, x);
                    last = Math.max(last, x);
                }
            }
        }
        return new int[]{first, last};
    }

    /**
     * A text's lines are laid out one under the other, the taller for each line; left aligned
     * they start at one column, right aligned they end at one.
     */
    @Test
    public void aTextsLinesAreAlignedAsSet() {
        TextSticker one = sticker();
        one.append("I");
        TextSticker two = sticker();
        two.append("I\nWWWW");
        assertTrue(two.measureBounds().height() > one.measureBounds().height());
        two.setAlignment2(Layout.Alignment.ALIGN_NORMAL);
        Bitmap text = two.getBitmap();
        int half = middleRow(text);
        int[] top = columns(text, 0, half);
        int[] bottom = columns(text, half, text.getHeight());
        assertEquals(top[0], bottom[0], 3);
        assertTrue(top[1] < bottom[1] - 10);
        two.setAlignment2(Layout.Alignment.ALIGN_OPPOSITE);
        text = two.getBitmap();
        top = columns(text, 0, half);
        bottom = columns(text, half, text.getHeight());
        assertEquals(top[1], bottom[1], 3);
        assertTrue(top[0] > bottom[0] + 10);
    }

    /** A text set to one character a line keeps that layout on each redraw, not only the first. */
    @Test
    public void aTextSetToOneCharacterALineKeepsItsLayout() {
        TextSticker sticker = sticker();
        sticker.append("ABC");
        sticker.setOrientation(2);
        assertTrue(sticker.getBitmap().sameAs(sticker.getBitmap()));
    }

    private static String json(TextSticker sticker) {
        java.io.StringWriter out = new java.io.StringWriter();
        android.util.JsonWriter writer = new android.util.JsonWriter(out);
        sticker.serialize(writer);
        return out.toString();
    }

    /** A text written to JSON and read back into a new sticker writes the same JSON again. */
    @Test
    public void aTextReadBackFromItsJsonIsTheSame() {
        TextSticker sticker = sticker();
        sticker.append("Hello");
        sticker.setTextColor(GREEN);
        sticker.setFontPath("editor_font/PoiretOne-Regular.ttf");
        sticker.setBorderWidth(3);
        sticker.setBorderColor(YELLOW);
        sticker.setAlignment2(Layout.Alignment.ALIGN_OPPOSITE);
        sticker.moveBy(12, 34);
        sticker.measureBounds();
        String written = json(sticker);
        TextSticker read = sticker();
        read.parseJson(com.alibaba.fastjson.JSON.parseObject(written), null);
        assertEquals("Hello", read.getText().toString());
        assertEquals(written, json(read));
    }
}
