package controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.fenvaro.lib.photos.editor.widget.EditorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.textsticker.ShapeItem;
import config.EditorConfig;
import e8.FlipMode;
import edit.EditHistory;
import edit.EditState;
import edit.EffectData;
import editor.ui.GestureListener;
import editor.ui.LayerListProvider;
import items.EffectItem2;
import model.ApplyOptions;
import photo.Adjustment;
import state.AdjustState;
import text.TextInfo;
import z7.EditorItem;

/**
 * The poster editor's controller: the photos placed in the poster's template, the touches on
 * them (handed to its touch listener; a tap on a photo selects it as the listener's shape), the
 * selected photo and its flip (each photo keeps its own). Only what the editor
 * calls is here; the poster's own layers come from its template.
 * The picture is the template's size (its longer side BaseController.LONG_SIDE): the photos in a
 * grid over the template's window (the top four fifths, within a twentieth of the width), the
 * template's cover (its thumbnail, transparent over the window) drawn over them.
 */
public class CurveController implements LayerListProvider, EditorItem {
    /** The poster among the editor's items. */
    public static final int TYPE_POSTER = 4;

    private final Context context;
    private final EditorConfig config;
    private final List<Uri> images = new ArrayList<>();
    private TextInfo textInfo;
    private GestureListener touchListener;
    private FlipMode flip = FlipMode.NONE;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean dirty;
    private boolean editing;
    private boolean changed;
    private int selected = -1;
    private EditorView editorView;
    private Bitmap picture;
    private Bitmap cover;
    private List<RectF> cells = new ArrayList<>();
    private final Map<Integer, FlipMode> flips = new HashMap<>();
    private ShapeItem selectedItem;
    private boolean moved;
    private float downX;
    private float downY;

    public CurveController(Context context, EditorConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public int getType() {
        return TYPE_POSTER;
    }

    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
        cover = textInfo != null && textInfo.getThumbnail() != null
                ? BaseController.decode(context, textInfo.getThumbnail(), BaseController.LONG_SIDE) : null;
    }

    /** Another template: the photos stay, the selection goes. */
    public void applyTextInfo(TextInfo textInfo) {
        setTextInfo(textInfo);
        reset();
        changed = true;
        render();
    }

    public void setImages(List<Uri> uris) {
        images.clear();
        images.addAll(uris);
    }

    /** The canvas that shows the poster: at once, and after each change. */
    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
        editorView.setOnTouchListener((view, event) -> touchCanvas(event));
        render();
    }

    /**
     * A finger on the canvas: down on a photo selects it, and a tap (up with no move between)
     * hands it to the touch listener. A touch that starts off the photos is left to the canvas.
     */
    private boolean touchCanvas(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float[] point = {event.getX(), event.getY()};
            editorView.mapToImage(point);
            int cell = -1;
            for (int i = 0; i < cells.size() && i < images.size(); i++) {
                if (cells.get(i).contains(point[0], point[1])) {
                    cell = i;
                }
            }
            if (cell < 0) {
                return false;
            }
            selected = cell;
            flip = flips.containsKey(cell) ? flips.get(cell) : FlipMode.NONE;
            moved = false;
            downX = event.getX();
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A finger's tremble within the touch slop is no move.
            moved |= Math.hypot(event.getX() - downX, event.getY() - downY) >= ViewConfiguration.get(context).getScaledTouchSlop();
        } else if (action == MotionEvent.ACTION_UP && !moved && selected >= 0 && touchListener != null) {
            selectedItem = new ShapeItem(editorView, BaseController.toCanvas(editorView, cells.get(selected)),
                    new BitmapDrawable(context.getResources(), BaseController.decode(context, images.get(selected).toString(), BaseController.LONG_SIDE)));
            selectedItem.setFlip(flips.containsKey(selected) ? flips.get(selected) : FlipMode.NONE);
            touchListener.onShapeChanged(selectedItem, true);
        }
        return true;
    }

    /** The selected photo's index, -1 while none is. */
    public int getCurrentPosition() {
        return selected;
    }

    /** Draws the photos into the template's window again, the cover over them, and shows it. */
    public void render() {
        float ratio = textInfo != null && textInfo.getHeight() > 0 ? textInfo.getWidth() / (float) textInfo.getHeight() : 1f;
        int width = ratio >= 1 ? BaseController.LONG_SIDE : Math.round(BaseController.LONG_SIDE * ratio);
        int height = ratio >= 1 ? Math.round(BaseController.LONG_SIDE / ratio) : BaseController.LONG_SIDE;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        cells = AdjustState.grid(images.size(), new RectF(width / 20f, width / 20f, width - width / 20f, height * 0.8f));
        for (int i = 0; i < images.size(); i++) {
            BaseController.drawTransformed(canvas, BaseController.decode(context, images.get(i).toString(), BaseController.LONG_SIDE), cells.get(i), 0, flips.get(i), 0, 1);
        }
        BaseController.drawCropped(canvas, cover, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), 0);
        picture = bitmap;
        if (editorView != null) {
            editorView.setRadio(ratio);
            editorView.setImageBitmap(bitmap);
        }
    }

    /** The poster as the canvas shows it and the save writes it. */
    public Bitmap getBitmap() {
        return picture;
    }

    public void setTouchListener(GestureListener touchListener) {
        this.touchListener = touchListener;
    }

    /** Puts the photo at the index to another one. */
    public void replaceImage(Uri uri, Activity activity, int index) {
        if (index >= 0 && index < images.size()) {
            images.set(index, uri);
            changed = true;
            if (config != null) {
                config.setModified(true);
            }
            render();
        }
    }

    public void reset() {
        selected = -1;
        editing = false;
        flip = FlipMode.NONE;
    }

    public boolean isEnabled() {
        return enabled && visible;
    }

    /** Whether the selected photo's panel may show over the activity. */
    public boolean canShowWith(Activity activity) {
        return activity != null && !activity.isFinishing() && selected >= 0;
    }

    /** The selected photo's flip: its shape keeps it, and the poster shows it. */
    public void setFlip(FlipMode flip) {
        this.flip = flip;
        changed = true;
        if (selected >= 0) {
            flips.put(selected, flip);
        }
        if (selectedItem != null) {
            selectedItem.setFlip(flip);
        }
        render();
    }

    public FlipMode getFlip() {
        return flip;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void hide() {
        visible = false;
    }

    public void close() {
        hide();
        reset();
    }

    public void release() {
        images.clear();
        touchListener = null;
    }

    /** A touch on the poster goes to the touch listener; the first down selects a photo. */
    public boolean handleTouch(MotionEvent event, float y) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !images.isEmpty() && selected < 0) {
            selected = 0;
        }
        if (touchListener != null) {
            touchListener.onTouchEvent(event);
        }
        return selected >= 0;
    }

    public void endTouch() {
        if (touchListener != null) {
            touchListener.onTouchEnd();
        }
    }

    /** Whether the poster changed since the last time it was asked. */
    public boolean isChanged(Activity activity) {
        boolean result = changed || dirty;
        changed = false;
        dirty = false;
        return result;
    }

    public boolean hasSelection() {
        return selected >= 0;
    }

    public boolean isEditing() {
        return editing;
    }

    public void clearSelection() {
        selected = -1;
        editing = false;
    }

    public void onTouchDown(Activity activity, EditHistory history, LayerListProvider provider) {
        editing = selected >= 0;
    }

    public void onTouchUp(Activity activity, EditHistory history, LayerListProvider provider) {
        editing = false;
    }

    @Override
    public List<EffectData> getLayers() {
        return new ArrayList<>();
    }

    @Override
    public List<EffectItem2> buildEffectItems(List<EditState> states, boolean highlight, boolean addPlaceholder) {
        return new ArrayList<>();
    }

    @Override
    public List<EffectItem2> buildPhotoItems(List<Adjustment> photos, ApplyOptions option) {
        return new ArrayList<>();
    }

    @Override
    public List<EffectItem2> applyData(List<EffectData> effects, ApplyOptions option) {
        return new ArrayList<>();
    }
}
