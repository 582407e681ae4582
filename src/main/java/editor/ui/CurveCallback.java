package editor.ui;

import android.graphics.Path;

import java.util.List;

import params.FilterParams;

/**
 * The mosaic brush over the canvas, as the mosaic panel drives it: pattern, size, brush or eraser,
 * the strokes drawn, undo and redo (each answers the step code the panel shows: 2 undo only, 1 redo
 * only, 3 neither, else both), and the end of the edit.
 */
public interface CurveCallback {
    void showOriginal(boolean show);

    void setFilterParams(FilterParams params, boolean apply);

    void setBrushSize(float size, boolean done);

    void setTouchEnabled(boolean enabled);

    void selectBrush();

    void selectEraser();

    void setSaving(boolean saving);

    void finishEdit();

    int undo();

    int redo();

    void setMosaicDegree(int degree);

    void cancelEdit();

    void release();

    List<Path> getPaths();

    int getStart();

    int getEnd();

    int getFlag();
}
