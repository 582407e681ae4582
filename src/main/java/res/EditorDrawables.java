/*
 * Holds the drawable ids for the toolbar's undo, redo and background-layer icons; the white-style
 * background-layer icon is in EditorIcons.
 */
package res;

/** The editor's toolbar drawables. */
public final class EditorDrawables {
    public static final int undoWhite = R.drawable.editor_undo_white;
    public static final int redoWhite = R.drawable.editor_redo_white;
    public static final int backgroundLayerIcon = R.drawable.editor_background_layer;

    private EditorDrawables() {}
}
