/*
 * Callback interface reporting undo and redo availability, brush size, color and clearing.
 */
package com.fenvaro.lib.photos.editor.brush;

public interface BrushListener {
    void onUndoStateChanged(boolean canUndo);
    void onRedoStateChanged(boolean canRedo);
    void onBrushSizeChanged(int size);
    void onColorChanged(int color);
    void onClear();
}
