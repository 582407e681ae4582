package history;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

import edit.EditHistory;

/**
 * What a brushed edit (the mosaic) leaves in its edit state: the picture's and the view's sizes,
 * the tool, the strokes with the range of them that applies and the brush's flag, the stroke
 * strength, the pattern's place and size, and the crop the strokes were drawn over.
 */
public class SkinConfig {
    public int width;
    public int height;
    public EditHistory.EditToolType type;
    public List<Path> layers;
    public int start;
    public int end;
    public int flag;
    public float viewWidth;
    public float viewHeight;
    public float strength;
    public int index;
    public int size;
    public RectF cropRect;
    /** The skin panel's mode: 0 the whole picture, 1 by brush. */
    public int mode;

    public int getMode() { return mode; }

    public void setMode(int mode) { this.mode = mode; }

    public float getStrength() { return strength; }

    public void setStrength(float strength) { this.strength = strength; }

    /** Automatic smoothing (the whole picture) is the brush's flag 0, by hand 1. */
    public void setAutoSmooth(boolean auto) { flag = auto ? 0 : 1; }

    public void setImageWidth(int width) { this.width = width; }

    public void setImageHeight(int height) { this.height = height; }

    public void setToolType(EditHistory.EditToolType type) { this.type = type; }

    public void setBrushPaths(List<Path> paths) { layers = paths; }

    public void setBrushWidth(int width) { size = width; }
}
