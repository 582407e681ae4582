package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.brush.BrushListener;

import paint.BrushHolder;

/**
 * A bottom panel with a drawing tool bar: it hears from the brush whether undo and redo are
 * possible, and the brush's size and colour, which it holds for the items that paint.
 */
public class ToolbarFragment extends Fragment implements BrushListener, BrushHolder {
    private boolean canUndo;
    private boolean canRedo;
    private int brushSize;
    private int color;

    @Override
    public void onUndoStateChanged(boolean canUndo) {
        this.canUndo = canUndo;
    }

    @Override
    public void onRedoStateChanged(boolean canRedo) {
        this.canRedo = canRedo;
    }

    @Override
    public void onBrushSizeChanged(int size) {
        this.brushSize = size;
    }

    @Override
    public void onColorChanged(int color) {
        this.color = color;
    }

    /** A cleared canvas has nothing to undo or redo. */
    @Override
    public void onClear() {
        canUndo = false;
        canRedo = false;
    }

    public boolean canUndo() {
        return canUndo;
    }

    public boolean canRedo() {
        return canRedo;
    }

    @Override
    public int getBrushSize() {
        return brushSize;
    }

    @Override
    public int getColor() {
        return color;
    }
}
