package constants;

/** Constants of the sticker screens. */
public final class StickerConstants {
    /** The resource type under which a sticker group's shown name is looked up by its stored name. */
    public static final String NAME_TYPE = "string";

    private StickerConstants() {}
}
