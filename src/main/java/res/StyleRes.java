package res;

/** The editor's dialog theme. */
public final class StyleRes {
    public static final int dialogTheme = R.style.EditorDialogTheme;

    private StyleRes() {}
}
