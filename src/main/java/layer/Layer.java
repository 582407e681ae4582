package layer;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import config.EditorConfig;
import core.EditorLayer;
import f8.LayerProgressListener;
import z7.ActiveLayer;
import z7.EditorItem;

/**
 * A layer of the editor's canvas: the elements E it holds (stickers, images, text), its size, and
 * whether it shows. R is what the layer hands on when it is processed. The layer manager keeps the
 * layers in drawing order; refresh tells the layer's owner to redraw it. Its type tells the kinds
 * of editor items apart (EditorItem: 8 is an eraser layer).
 */
public class Layer<E, R> implements EditorLayer, ActiveLayer, EditorItem {
    private static int nextId = 0;

    private final int id;
    protected Context context;
    protected EditorConfig config;
    protected final List<E> elements = new ArrayList<>();
    private float width;
    private float height;
    private boolean visible = true;
    private boolean dirty;
    private int state;
    private int type;
    private Runnable changeListener;
    private LayerProgressListener progressListener;

    public Layer() {
        synchronized (Layer.class) {
            id = ++nextId;
        }
    }

    public Layer(Context context, EditorConfig config) {
        this();
        this.context = context;
        this.config = config;
    }

    public int getId() {
        return id;
    }

    public Context getContext() {
        return context;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void addElement(E element) {
        elements.add(element);
        refresh();
    }

    public List<E> getElements() {
        return elements;
    }

    /** Draws the layer on a canvas in the canvas's coordinates (the editor's canvas, the save). */
    public void draw(Canvas canvas) {
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        refresh();
    }

    @Override
    public int getType() {
        return type;
    }

    protected void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Told how far the processing of the layer's jobs has come. */
    public void setListener(LayerProgressListener listener) {
        this.progressListener = listener;
    }

    public LayerProgressListener getListener() {
        return progressListener;
    }

    /** Called with no argument each time the layer changed and must be drawn again. */
    public void setOnChangeListener(Runnable listener) {
        this.changeListener = listener;
    }

    /** Marks the layer changed and tells its owner to redraw it. */
    public void refresh() {
        dirty = true;
        if (changeListener != null) {
            changeListener.run();
        }
    }

    /** Applies the layer's current state again: the layer is drawn anew. */
    public void apply() {
        refresh();
    }

}
