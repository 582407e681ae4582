package sticker;

/**
 * TODO
 */
public class StickerFragment {
}
