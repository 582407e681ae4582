package res;

/** Colours the editor's panels use through this holder. */
public final class ColorRes {
    public static final int editorAccent = R.color.editor_accent;
    public static final int defaultColor = R.color.editor_default_color;
    public static final int selectedBorder = R.color.editor_selected_border;

    private ColorRes() {}
}
