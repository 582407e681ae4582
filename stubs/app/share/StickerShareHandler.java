package share;

/**
 * TODO
 */
public class StickerShareHandler {
}
