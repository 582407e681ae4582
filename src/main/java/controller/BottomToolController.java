package controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.widget.EditorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.textsticker.PointItem;

import config.EditorConfig;
import e8.FlipMode;
import editor.ui.TransformListener;
import filter.FilterState;

/**
 * The controller of the photos joined in a strip: the template (FilterState), the offset of the
 * photos in it, the flip of the selected photo, and the photo a touch selects (the photos stacked
 * as square cells as wide as the screen). The picture is the photos one under another, each in
 * its share of the template's height, at the template's ratio. A photo tapped on the canvas goes
 * to the touch listener as the selected point item; a flip stays with its photo.
 */
public class BottomToolController extends ToolController {
    public static final int TYPE_SPLICING = 5;
    private FilterState state;
    private TransformListener touchListener;
    private FlipMode flip = FlipMode.NONE;
    private boolean locked;
    private boolean previewEnabled = true;
    private boolean hidden;
    private float offsetX;
    private float offsetY;
    private final Map<Integer, FlipMode> flips = new HashMap<>();
    private PointItem selectedItem;

    public BottomToolController(Context context, EditorConfig config) {
        super(context, config);
    }

    public void setState(FilterState state, boolean update) {
        this.state = state;
        if (update) {
            setDirty(true);
        }
    }

    public FilterState getState() {
        return state;
    }

    /** A template picked in the list; the photos start again at the strip's origin. */
    public void applyFilter(FilterState state, boolean update) {
        setState(state, update);
        offsetX = 0;
        offsetY = 0;
        render();
    }

    @Override
    protected float getRatio() {
        if (state != null && state.getWidth() > 0 && state.getHeight() > 0) {
            return state.getWidth() / (float) state.getHeight();
        }
        return 1f / Math.max(1, images.size());
    }

    @Override
    protected List<RectF> getCells() {
        List<RectF> cells = new ArrayList<>();
        int count = images.size();
        for (int i = 0; i < count; i++) {
            cells.add(new RectF(0, i / (float) count, 1, (i + 1) / (float) count));
        }
        return cells;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setTouchListener(TransformListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setFlip(FlipMode flip) {
        this.flip = flip;
        if (hasSelection()) {
            flips.put(getCurrentPosition(), flip);
        }
        if (selectedItem != null) {
            selectedItem.setFlip(flip);
        }
        setDirty(true);
        render();
    }

    /** The canvas shows the strip; a tap on a photo selects it (onTap). */
    @Override
    public void setEditorView(EditorView editorView) {
        editorView.setOnTouchListener((view, event) -> touchCanvas(editorView, event));
        super.setEditorView(editorView);
    }

    /** The tapped photo goes to the touch listener as the selected item (which opens the operate panel). */
    @Override
    protected void onTap(int index) {
        if (touchListener != null) {
            selectedItem = new PointItem(editorView, canvasBounds(index), new BitmapDrawable(context.getResources(), photo(index)), true);
            selectedItem.setFlip(flips.containsKey(index) ? flips.get(index) : FlipMode.NONE);
            touchListener.onPointSelected(selectedItem, true);
        }
    }

    /** A photo is drawn mirrored as its flip says. */
    @Override
    protected void drawPhoto(Canvas canvas, int index, Bitmap photo, RectF box) {
        drawTransformed(canvas, photo, box, getCorner(), flips.get(index), 0, 1);
    }

    public FlipMode getFlip() {
        return flip;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public boolean canShowPreview(Context host) {
        return previewEnabled && !hidden && hasSelection();
    }

    public void hide() {
        hidden = true;
        clearSelection();
    }

    /** Selects the photo under the touch, in the strip's coordinates. */
    public boolean handleTouch(float x, float y) {
        float cell = context.getResources().getDisplayMetrics().widthPixels;
        int count = Math.max(1, images.size());
        int index = Math.min(count - 1, Math.max(0, (int) (y / cell)));
        hidden = false;
        return touch(MotionEvent.ACTION_DOWN, index);
    }

    @Override
    public void onPanelClosed() {
        super.onPanelClosed();
        if (touchListener != null) {
            touchListener.onTouchEnd();
        }
    }

    @Override
    public int getType() {
        return TYPE_SPLICING;
    }
}
