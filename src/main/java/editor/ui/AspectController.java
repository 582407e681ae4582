package editor.ui;

/**
 * The host's aspect controller (EditorView2.getAspectController).
 */
public interface AspectController {
}
