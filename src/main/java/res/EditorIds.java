package res;

/** Ids the editor's screens look up through this holder. */
public final class EditorIds {
    public static final int zoomPreview = R.id.zoom_preview;
    public static final int zoomImage = R.id.zoom_image;
    public static final int zoomBack = R.id.zoom_back;
    public static final int zoomLayout = R.id.zoom_layout;

    private EditorIds() {}
}
