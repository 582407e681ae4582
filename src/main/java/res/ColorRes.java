/*
 * Maps the names the editor's panels use to colour resource ids, so callers read a field here
 * instead of naming an R.color entry. Many fields share one resource: every field set from
 * editor_accent, editor_white_text, editor_white_background or editor_disabled changes colour when
 * that resource is edited. To move a single field to another colour, change its initializer here.
 */
package res;

/** Colours the editor's panels use through this holder. */
public final class ColorRes {
    /**
     * editorAccent and accent hold the same id, as does every later field initialised from
     * R.color.editor_accent.
     */
    public static final int editorAccent = R.color.editor_accent;
    public static final int defaultColor = R.color.editor_default_color;
    public static final int selectedBorder = R.color.editor_selected_border;
    /**
     * DISABLED_ICON and DISABLED_TEXT both read editor_disabled, so disabled icons and disabled
     * text share one colour unless one of them is repointed.
     */
    public static final int DISABLED_ICON = R.color.editor_disabled;
    public static final int DISABLED_TEXT = R.color.editor_disabled;
    public static final int accent = R.color.editor_accent;
    public static final int button_selected = R.color.editor_accent;
    public static final int circle_background = R.color.editor_circle_background;
    public static final int color_bg_progress = R.color.editor_accent;
    public static final int color_bg_selector = R.color.editor_white_text;
    /**
     * color_black and dark read editor_white_text, and color_white and light read
     * editor_white_background; the colour comes only from the resource a field is set from, not
     * from its name.
     */
    public static final int color_black = R.color.editor_white_text;
    public static final int color_white = R.color.editor_white_background;
    public static final int dark = R.color.editor_white_text;
    public static final int light = R.color.editor_white_background;
    public static final int editor_default_text = R.color.editor_default_text;
    public static final int editor_icon_unselected = R.color.editor_disabled;
    public static final int editor_white_background = R.color.editor_white_background;
    public static final int editor_white_icon = R.color.editor_white_text;
    public static final int editor_white_progress = R.color.editor_accent;
    public static final int editor_white_selected = R.color.editor_accent;
    public static final int editor_white_text = R.color.editor_white_text;
    public static final int editor_white_thumb = R.color.editor_white_text;
    public static final int item_text_normal = R.color.editor_disabled;
    public static final int item_text_selected = R.color.editor_accent;
    public static final int progress_paint = R.color.editor_accent;
    public static final int reverse_progress = R.color.editor_accent;
    public static final int white_background = R.color.editor_white_background;
    public static final int white_foreground = R.color.editor_white_text;
    public static final int white_seek_progress = R.color.editor_accent;
    public static final int white_seek_thumb = R.color.editor_white_text;
    public static final int white_style_background = R.color.editor_white_background;
    public static final int white_style_tint = R.color.editor_white_text;
    public static final int white_theme_primary = R.color.editor_white_text;
    public static final int white_theme_progress = R.color.editor_accent;
    public static final int white_theme_secondary = R.color.editor_white_content_background;
    public static final int white_theme_thumb = R.color.editor_white_text;

    /**
     * Private, so the holder is never instantiated and its fields are read statically.
     */
    private ColorRes() {}
}
