package adapter;

/**
 * TODO
 */
public class StickerGroupAdapter {
}
