package editor.ui;

/**
 * TODO
 */
public interface ShapeControlListener {
}
