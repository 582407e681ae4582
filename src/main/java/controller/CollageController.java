package controller;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.widget.EditorView;

import java.util.ArrayList;
import java.util.List;

import config.EditorConfig;
import edit.EditHistory;
import editor.ui.CanvasListener;
import editor.ui.CurveController;
import editor.ui.ItemSelectListener;
import items.EffectItem;
import editor.ui.LayerListProvider;
import layer.BorderSettings;
import layer.LayerStore;
import state.AdjustState;
import state.CurveState;
import task.Pipeline;

/**
 * The collage mode's controller: the photos laid out in the cells of the chosen layout (a grid of
 * the photo count over the canvas), the layout, the borders, and the cell a touch selects. As the
 * host's curve controller (a part's CollageEditor) its curve is the cells' corner rounding, the
 * fillet width, which a slider starts, moves and ends.
 * The cells are the layout's, within the outer border and apart by the inner border (both in the
 * picture's pixels); the canvas keeps the ratio last picked (square at first).
 */
public class CollageController extends BaseController implements CurveController, ItemSelectListener {
    public static final int TYPE_COLLAGE = 2;
    private final BorderSettings borders = new BorderSettings();
    private AdjustState state;
    private CanvasListener touchListener;
    private boolean showing;
    private final CurveState curveState = new CurveState();
    private float ratio = 1f;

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
        render();
    }

    /** The canvas shows the collage; its ratios and its touches come here. */
    @Override
    public void setEditorView(EditorView editorView) {
        editorView.setRatioListener(this);
        // A finger on the canvas reaches the cells; a touch between them is left to the canvas.
        editorView.setOnTouchListener((view, event) -> {
            boolean handled = handleTouch(event, ratio);
            // The finger is up: a drag is over, and the next tap is a tap again.
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                endTouch();
            }
            return handled;
        });
        super.setEditorView(editorView);
    }

    /** A ratio picked for the canvas: the collage is laid out at it. */
    @Override
    public void onItemSelected(int index, EffectItem item) {
        if (item != null) {
            ratio = item.getRatio().getWidth() * 1f / item.getRatio().getHeight();
            render();
        }
    }

    @Override
    protected float getRatio() {
        return ratio;
    }

    @Override
    protected float getCorner() {
        return borders.getFilletWidth();
    }

    @Override
    protected List<RectF> getCells() {
        List<RectF> cells = new ArrayList<>();
        if (state == null) {
            return cells;
        }
        float outer = borders.getOuterWidth() / (float) LONG_SIDE;
        float inner = borders.getInnerWidth() / (float) LONG_SIDE / 2f;
        for (RectF cell : state.getCells()) {
            RectF placed = new RectF(outer + cell.left * (1 - 2 * outer), outer + cell.top * (1 - 2 * outer),
                    outer + cell.right * (1 - 2 * outer), outer + cell.bottom * (1 - 2 * outer));
            placed.inset(inner, inner);
            cells.add(placed);
        }
        return cells;
    }

    /** The border widths and the corner radius the border panel sets: the collage is drawn again. */
    public void setBorders(int outerWidth, int innerWidth, int filletWidth) {
        borders.setOuterWidth(outerWidth);
        borders.setInnerWidth(innerWidth);
        borders.setFilletWidth(filletWidth);
        setDirty(true);
        render();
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
     * Selects the layout's cell under the touch (none between cells), the canvas as wide as the
     * screen and as high as its ratio (width to height) gives.
     */
    public boolean handleTouch(MotionEvent event, float ratio) {
        float width = context.getResources().getDisplayMetrics().widthPixels;
        float height = ratio > 0 ? width / ratio : width;
        List<RectF> cells = getCells();
        int cell = -1;
        for (int i = 0; i < cells.size() && i < images.size(); i++) {
            if (cells.get(i).contains(event.getX() / width, event.getY() / height)) {
                cell = i;
            }
        }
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
    public void onCurveStart(int progress) {
        borders.setFilletWidth(progress);
    }

    @Override
    public void selectCurve(int progress) {
        borders.setFilletWidth(progress);
        setDirty(true);
        render();
    }

    @Override
    public void onCurveEnd(int progress) {
        borders.setFilletWidth(progress);
        setDirty(true);
        render();
    }

    @Override
    public CurveState getCurveState() {
        return curveState;
    }

    @Override
    public int getType() {
        return TYPE_COLLAGE;
    }
}
