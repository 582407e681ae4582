/*
 * Maps names to layout ids for the gallery's detail, search and time-location screens and for the
 * editor's panels, dialogs, list items and crop screen. Each id is what gets passed to
 * LayoutInflater or setContentView. Most editor fields drop the editor_ prefix of the resource
 * they read.
 */
package res;

/** Layouts the gallery's and the editor's views, panels, dialogs and lists inflate through this holder. */
public final class LayoutRes {
    public static final int gallery_detail_bottom_control_bar = R.layout.gallery_detail_bottom_control_bar;
    /** SearchFragment's bar over its pages; SearchFragment2's result page is R.layout.fragment_search. */
    public static final int fragment_search = R.layout.fragment_search_bar;
    /**
     * The city and time grid items are separate layouts, so a change to one kind of grid cell does
     * not reach the other.
     */
    public static final int time_location_item = R.layout.time_location_item;
    public static final int common_photos_gallery_city_grid_item = R.layout.common_photos_gallery_city_grid_item;
    public static final int common_photos_gallery_time_grid_item = R.layout.common_photos_gallery_time_grid_item;
    public static final int activityZoomImage = R.layout.activity_zoom_image;
    /**
     * The large and small collage items are two layouts; the caller chooses which one to inflate,
     * not this holder.
     */
    public static final int COLLAGE_ITEM_LARGE = R.layout.editor_collage_item_large;
    public static final int COLLAGE_ITEM_SMALL = R.layout.editor_collage_item_small;
    public static final int LAYER_POPUP = R.layout.editor_layer_popup;
    /**
     * dialog_layout is the editor's type switch dialog, as the name of its resource shows.
     */
    public static final int dialog_layout = R.layout.editor_type_switch_dialog;
    public static final int editor_fragment_skin_smooth = R.layout.editor_fragment_skin_smooth;
    public static final int fragment_aspect_ratio = R.layout.editor_fragment_aspect_ratio;
    public static final int fragment_dual_exposure = R.layout.editor_fragment_dual_exposure;
    public static final int fragment_free_operate = R.layout.editor_fragment_free_operate;
    public static final int fragment_poster_cover = R.layout.editor_fragment_poster_cover;
    public static final int fragment_poster_operate = R.layout.editor_fragment_poster_operate;
    public static final int fragment_result = R.layout.editor_fragment_result;
    public static final int fragment_text_edit = R.layout.editor_fragment_text_edit;
    public static final int fragment_tune = R.layout.editor_fragment_tune;
    public static final int item_aspect_ratio = R.layout.editor_item_aspect_ratio;
    public static final int item_effect = R.layout.editor_item_effect;
    public static final int item_text_tab = R.layout.editor_item_text_tab;
    public static final int crop_activity = R.layout.editor_crop_activity;
    public static final int editItem = R.layout.editor_edit_item;

    /**
     * Private, so no instance is ever made.
     */
    private LayoutRes() {}
}
