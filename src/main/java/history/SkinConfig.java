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
}
