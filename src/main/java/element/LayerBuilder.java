package element;

import android.content.Context;

import java.util.concurrent.ExecutorService;

import config.EditorConfig;
import editor.ui.LayerListener;
import layer.Layer;
import render.LayerRenderer;

/**
 * The layer the brush (and its eraser) draws on: the renderers attached to it draw the strokes
 * over the photo. It is an eraser layer among the editor items (type 8), which keeps the canvas's
 * own gestures off. Its order is its place among the drawing layers; it can be selected, edited
 * and animated.
 */
public class LayerBuilder extends Layer<LayerRenderer, Void> {
    private LayerListener listener;
    private ExecutorService pool;
    private boolean animated;
    private boolean selectable;
    private boolean editable;
    private int order;

    public static final int TYPE_ERASER = 8;

    public LayerBuilder(Context context, EditorConfig config) {
        super(context, config);
        setType(TYPE_ERASER);
    }

    public void setListener(LayerListener listener) {
        this.listener = listener;
    }

    public void setPool(ExecutorService pool) {
        this.pool = pool;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void attachLayer(LayerRenderer renderer) {
        addElement(renderer);
    }

    /** Sets the layer's place among the drawing layers and tells the listener. */
    public void setOrder(int order) {
        this.order = order;
        if (listener != null) {
            listener.onIndexChanged(order);
        }
    }
}
