/*
 * Holds dimension resource ids for the editor's panels and text stickers. Each field is an id, not
 * a size: a caller gets pixels by passing it to Resources, as getDimensionPixelSize does.
 */
package res;

/** Sizes the editor's panels and text stickers read. */
public final class DimenRes {
    public static final int boundsHeight = R.dimen.editor_bounds_height;
    public static final int boundsWidth = R.dimen.editor_bounds_width;
    public static final int editor_brush_size_default = R.dimen.editor_brush_size_default;
    public static final int fontSpacingUnit = R.dimen.editor_font_spacing_unit;
    public static final int item_corner_radius = R.dimen.editor_item_corner_radius;
    public static final int item_size = R.dimen.editor_item_size;
    public static final int panelOffset = R.dimen.editor_panel_offset;
    public static final int textSizeDefault = R.dimen.editor_text_size_default;
    public static final int text_padding = R.dimen.editor_text_padding;

    /**
     * Private constructor, because the class only carries static ids.
     */
    private DimenRes() {}
}
