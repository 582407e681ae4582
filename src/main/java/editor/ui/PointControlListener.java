package editor.ui;

/**
 * TODO
 */
public interface PointControlListener {
}
