/*
 * Gathers the drawable resource ids for the gallery's views and the editor's panels under one
 * class. Each field is the int id Android generates for a drawable, so it is passed to calls such
 * as setImageResource or getDrawable and is not an image itself. Most fields read an
 * editor_-prefixed drawable with the same name.
 */
package res;

/** Drawables the gallery's views and the editor's panels show through this holder. */
public final class DrawableRes {
    /**
     * Unlike the other fields here, this id reads a drawable without the editor_ prefix.
     */
    public static final int ic_screen_flip = R.drawable.ic_screen_flip;
    /**
     * PLACEHOLDER reads the same drawable as LabelRes.placeholder, so both holders show one image.
     */
    public static final int PLACEHOLDER = R.drawable.editor_placeholder;
    public static final int bg_first_option = R.drawable.editor_bg_first_option;
    public static final int bg_ratio_item_white = R.drawable.editor_bg_ratio_item_white;
    public static final int closeIcon = R.drawable.editor_close_icon;
    public static final int editor_white_bottom_bar_bg = R.drawable.editor_white_bottom_bar_bg;
    public static final int ic_image_broken = R.drawable.editor_ic_image_broken;
    public static final int ic_image_default = R.drawable.editor_ic_image_default;
    public static final int ic_picker_normal = R.drawable.editor_ic_picker_normal;
    public static final int ic_picker_selected = R.drawable.editor_ic_picker_selected;
    public static final int ic_poster_toggle = R.drawable.editor_ic_poster_toggle;
    public static final int ic_poster_toggle_white = R.drawable.editor_ic_poster_toggle_white;
    public static final int ic_reset = R.drawable.editor_ic_reset;
    /**
     * The black, hue, temperature and white seek bar drawables are separate resources, so each
     * slider look is changed in its own drawable.
     */
    public static final int ic_seek_bar_black = R.drawable.editor_ic_seek_bar_black;
    public static final int ic_seek_bar_hue = R.drawable.editor_ic_seek_bar_hue;
    public static final int ic_seek_bar_temperature = R.drawable.editor_ic_seek_bar_temperature;
    public static final int ic_seek_bar_white = R.drawable.editor_ic_seek_bar_white;
    public static final int panel_background = R.drawable.editor_panel_background;
    public static final int radio_background = R.drawable.editor_radio_background;
    public static final int rotateIcon = R.drawable.editor_rotate_icon;
    public static final int tab_background = R.drawable.editor_tab_background;
    public static final int tab_outline = R.drawable.editor_tab_outline;
    public static final int tab_shadow = R.drawable.editor_tab_shadow;
    public static final int tab_text = R.drawable.editor_tab_text;
    /**
     * Five numbered preset drawables. The holder has no array of them, so a caller that picks a
     * preset by number has to name each field itself.
     */
    public static final int text_preset_1 = R.drawable.editor_text_preset_1;
    public static final int text_preset_2 = R.drawable.editor_text_preset_2;
    public static final int text_preset_3 = R.drawable.editor_text_preset_3;
    public static final int text_preset_4 = R.drawable.editor_text_preset_4;
    public static final int text_preset_5 = R.drawable.editor_text_preset_5;

    /**
     * Private constructor, so only the static ids are used.
     */
    private DrawableRes() {}
}
