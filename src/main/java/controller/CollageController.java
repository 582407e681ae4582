package controller;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;

import config.EditorConfig;
import edit.EditHistory;
import editor.ui.CanvasListener;
import editor.ui.LayerListProvider;
import layer.BorderSettings;
import layer.LayerStore;
import state.AdjustState;
import task.Pipeline;

/**
 * The collage mode's controller: the photos laid out in the cells of the chosen layout (a grid of
 * the photo count over the canvas), the layout, the borders, and the cell a touch selects.
 */
public class CollageController extends BaseController {
    public static final int TYPE_COLLAGE = 2;
    private final BorderSettings borders = new BorderSettings();
    private AdjustState state;
    private CanvasListener touchListener;
    private boolean showing;

    public CollageController(Context context, EditorConfig config) {
        super(context, config);
    }

    public void setAdjustState(AdjustState state) {
        this.state = state;
    }

    /** A layout picked in the layout list: the cells are laid out again. */
    public void applyState(AdjustState state) {
        this.state = state;
        setDirty(true);
    }

    public AdjustState getAdjustState() {
        return state;
    }

    public void setTouchListener(CanvasListener touchListener) {
        this.touchListener = touchListener;
    }

    public BorderSettings getBorders() {
        return borders;
    }

    public int getOuterWidth() {
        return borders.getOuterWidth();
    }

    public int getInnerWidth() {
        return borders.getInnerWidth();
    }

    public int getFilletWidth() {
        return borders.getFilletWidth();
    }

    public boolean isRegular() {
        return borders.isRegular();
    }

    /** The picked photo into the cell at the index (the layer store keeps the photos' layers). */
    public void replaceImage(Uri uri, LayerStore layerStore, int index) {
        replaceImage(uri, index);
    }

    /**
     * Selects the cell under the touch: the cells are a grid of the photo count over the canvas,
     * the canvas as wide as the screen and as high as its ratio (width to height) gives.
     */
    public boolean handleTouch(MotionEvent event, float ratio) {
        float width = context.getResources().getDisplayMetrics().widthPixels;
        float height = ratio > 0 ? width / ratio : width;
        int count = Math.max(1, images.size());
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (float) columns);
        int column = Math.min(columns - 1, Math.max(0, (int) (event.getX() * columns / width)));
        int row = Math.min(rows - 1, Math.max(0, (int) (event.getY() * rows / height)));
        int cell = Math.min(count - 1, row * columns + column);
        showing = touch(event.getActionMasked(), cell);
        if (touchListener != null) {
            touchListener.onTouchEvent(event);
        }
        return showing;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Whether the processing pipeline has the collage ready to show. */
    public boolean isReady(Pipeline task) {
        return task != null && !isDragging();
    }

    public void close() {
        showing = false;
        clearSelection();
    }

    /** After an undo or redo the cells are laid out again from the history's state. */
    public void reloadHistory(Context host, EditHistory history, LayerListProvider provider) {
        setDirty(true);
    }

    @Override
    public int getType() {
        return TYPE_COLLAGE;
    }
}
