package base;

/**
 * A screen that the editor's panels are hosted by (EditorView2 is one).
 */
public interface BaseView {
}
