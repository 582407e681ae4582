/*
 * Holds string ids for the free-collage tool labels, and drawable ids for the poster tool icons
 * and the placeholder, all as plain ints that only their prefixes tell apart. Each free_operate_
 * label has an icon with the same name in EditorStrings, and each ic_poster_ icon has a poster_
 * label there.
 */
package res;

/** The labels of the free-collage tools and the icons of the poster tools and the mode dialog. */
public final class LabelRes {
    public static final int free_operate_apply = R.string.editor_free_operate_apply;
    public static final int free_operate_cancel = R.string.editor_free_operate_cancel;
    public static final int free_operate_default_progress = R.string.editor_free_operate_default_progress;
    public static final int free_operate_hide = R.string.editor_free_operate_hide;
    public static final int free_operate_progress = R.string.editor_free_operate_progress;
    public static final int free_operate_reset = R.string.editor_free_operate_reset;
    public static final int free_operate_show = R.string.editor_free_operate_show;
    public static final int ic_poster_apply = R.drawable.editor_ic_poster_apply;
    public static final int ic_poster_cancel = R.drawable.editor_ic_poster_cancel;
    public static final int ic_poster_confirm = R.drawable.editor_ic_poster_confirm;
    public static final int ic_poster_default_scale = R.drawable.editor_ic_poster_default_scale;
    public static final int ic_poster_hide = R.drawable.editor_ic_poster_hide;
    public static final int ic_poster_reset = R.drawable.editor_ic_poster_reset;
    public static final int ic_poster_scale = R.drawable.editor_ic_poster_scale;
    public static final int ic_poster_show = R.drawable.editor_ic_poster_show;
    /**
     * Reads the same drawable as DrawableRes.PLACEHOLDER.
     */
    public static final int placeholder = R.drawable.editor_placeholder;

    /**
     * Private, so the class is never instantiated.
     */
    private LabelRes() {}
}
