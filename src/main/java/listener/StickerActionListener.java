package listener;

/**
 * TODO
 */
public interface StickerActionListener {
}
