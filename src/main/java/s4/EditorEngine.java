package s4;

import layer.LayerManager;

/**
 * The editor's canvas engine: the layers of the canvas, and whether they are locked against
 * editing.
 */
public interface EditorEngine {
    LayerManager getLayerManager();

    void setLocked(boolean locked);

    boolean isLocked();
}
