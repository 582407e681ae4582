package editor.ui;

/**
 * TODO
 */
public interface TransformController {
}
