package listener;

/**
 * The host of the sticker group screen, told when its back button is tapped.
 */
public interface StickerActionListener {
    void onBack();
}
