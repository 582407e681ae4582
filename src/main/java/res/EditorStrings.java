package res;

/** Strings the editor shows through this holder. */
public final class EditorStrings {
    public static final int duplicate_image = R.string.editor_duplicate_image;
    public static final int textHint = R.string.editor_text_hint;
    public static final int saveSizeReduced = R.string.editor_save_size_reduced;
    public static final int download_tip_content = R.string.editor_download_tip_content;

    private EditorStrings() {}
}
