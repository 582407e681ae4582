package app.textsticker;

/**
 * TODO
 */
public class StickerFactory {
}
