package res;

/** How the editor's tool panels come in from the bottom and leave downwards. */
public final class EditorAnim {
    public static final int panelEnter = R.anim.editor_slide_in;
    public static final int panelExit = R.anim.editor_slide_out;

    private EditorAnim() {}
}
