/*
 * Maps the names the editor uses to string resource ids, and also holds seven free-collage tool
 * icons as drawable ids. Every field is a plain int, so only the initializer shows whether an id
 * names a string or a drawable.
 */
package res;

/** Strings the editor shows through this holder, and the free-collage tools' icons (FreeOperateFragment's iconIds). */
public final class EditorStrings {
    /**
     * Most fields read R.string.editor_ followed by their own name; share reads R.string.share,
     * which has no prefix.
     */
    public static final int duplicate_image = R.string.editor_duplicate_image;
    public static final int textHint = R.string.editor_text_hint;
    public static final int saveSizeReduced = R.string.editor_save_size_reduced;
    public static final int download_tip_content = R.string.editor_download_tip_content;
    /**
     * Seven blend_ labels in alphabetical order of their names, one for each blend mode: add,
     * darken, lighten, multiply, none, overlay and screen.
     */
    public static final int blend_add = R.string.editor_blend_add;
    public static final int blend_darken = R.string.editor_blend_darken;
    public static final int blend_lighten = R.string.editor_blend_lighten;
    public static final int blend_multiply = R.string.editor_blend_multiply;
    public static final int blend_none = R.string.editor_blend_none;
    public static final int blend_overlay = R.string.editor_blend_overlay;
    public static final int blend_screen = R.string.editor_blend_screen;
    public static final int hint_image_selected = R.string.editor_hint_image_selected;
    public static final int hint_pick_image = R.string.editor_hint_pick_image;
    public static final int invalid_image = R.string.editor_invalid_image;
    /**
     * The eight poster_ strings match LabelRes's ic_poster_ drawables by name (apply, cancel,
     * confirm, default_scale, hide, reset, scale, show), giving each poster tool a label here and
     * an icon there.
     */
    public static final int poster_apply = R.string.editor_poster_apply;
    public static final int poster_cancel = R.string.editor_poster_cancel;
    public static final int poster_confirm = R.string.editor_poster_confirm;
    public static final int poster_default_scale = R.string.editor_poster_default_scale;
    public static final int poster_hide = R.string.editor_poster_hide;
    public static final int poster_reset = R.string.editor_poster_reset;
    public static final int poster_scale = R.string.editor_poster_scale;
    public static final int poster_show = R.string.editor_poster_show;
    public static final int result_title = R.string.editor_result_title;
    public static final int scale_max_hint = R.string.editor_scale_max_hint;
    public static final int scale_min_hint = R.string.editor_scale_min_hint;
    public static final int second_option_text = R.string.editor_second_option_text;
    public static final int share = R.string.share;
    public static final int text_background = R.string.editor_text_background;
    public static final int text_opacity = R.string.editor_text_opacity;
    public static final int text_shadow = R.string.editor_text_shadow;
    /**
     * These seven fields are drawables under the same names that LabelRes uses for strings.
     * EditorStrings.free_operate_apply is a tool's icon and LabelRes.free_operate_apply is the
     * same tool's label, so the holder a caller names decides which kind of resource it gets.
     */
    public static final int free_operate_apply = R.drawable.editor_ic_free_operate_apply;
    public static final int free_operate_cancel = R.drawable.editor_ic_free_operate_cancel;
    public static final int free_operate_default_progress = R.drawable.editor_ic_free_operate_default_progress;
    public static final int free_operate_hide = R.drawable.editor_ic_free_operate_hide;
    public static final int free_operate_progress = R.drawable.editor_ic_free_operate_progress;
    public static final int free_operate_reset = R.drawable.editor_ic_free_operate_reset;
    public static final int free_operate_show = R.drawable.editor_ic_free_operate_show;

    /**
     * Private, so the holder is never instantiated.
     */
    private EditorStrings() {}
}
