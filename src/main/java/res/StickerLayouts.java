package res;

/** The sticker group screen's two layouts. */
public final class StickerLayouts {
    public static final int groupAlternate = R.layout.sticker_group_alternate;
    public static final int groupDefault = R.layout.sticker_group_default;

    private StickerLayouts() {}
}
