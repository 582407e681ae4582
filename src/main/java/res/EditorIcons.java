package res;

/** The editor's icons in its white style. */
public final class EditorIcons {
    public static final int previewWhite = R.drawable.editor_preview_white;
    public static final int backgroundLayerIconWhite = R.drawable.editor_background_layer_white;

    private EditorIcons() {}
}
