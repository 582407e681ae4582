package res;

/** Ids the editor's screens look up through this holder. */
public final class EditorIds {
    public static final int zoomPreview = R.id.zoom_preview;
    public static final int zoomImage = R.id.zoom_image;
    public static final int zoomBack = R.id.zoom_back;
    public static final int zoomLayout = R.id.zoom_layout;
    public static final int panelContainer = R.id.editor_panel_container;
    public static final int fragmentContainer = R.id.editor_fragment_container;
    public static final int saveFragmentContainer = R.id.editor_save_fragment_container;
    public static final int bottomContainer2 = R.id.editor_bottom_container2;
    public static final int bannerContainer = R.id.editor_banner_container;
    public static final int adLayout = R.id.editor_ad_layout;

    private EditorIds() {}
}
