package paint;

/**
 * The panel that holds the brush the canvas items paint with: its size and colour.
 */
public interface BrushHolder {
    int getBrushSize();

    int getColor();
}
