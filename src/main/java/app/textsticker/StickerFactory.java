package app.textsticker;

/**
 * Makes the stickers the editor adds to a holder (image and text stickers).
 */
public class StickerFactory {
}
