package core;

/**
 * TODO
 */
public class StickerGroup {
}
