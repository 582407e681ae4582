/*
 * Gives the editor one LayerManager, created together with the engine, and a lock flag that starts
 * false; getLayerManager returns that same manager on every call.
 */
package s4;

import android.content.Context;

import editor.ui.EditorView2;
import layer.LayerManager;

/**
 * The editor's engine: one layer manager for the canvas of the editor it serves.
 */
public class DefaultEditorEngine implements EditorEngine {
    private final Context context;
    private final EditorView2 editor;
    private final LayerManager layerManager = new LayerManager();
    /**
     * setLocked only stores this flag and isLocked only returns it; nothing in this class enforces
     * the lock.
     */
    private boolean locked;

    public DefaultEditorEngine(Context context, EditorView2 editor) {
        this.context = context;
        this.editor = editor;
    }

    public Context getContext() {
        return context;
    }

    public EditorView2 getEditor() {
        return editor;
    }

    @Override
    public LayerManager getLayerManager() {
        return layerManager;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }
}
