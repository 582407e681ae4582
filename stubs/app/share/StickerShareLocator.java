package share;

/**
 * TODO
 */
public class StickerShareLocator {
}
