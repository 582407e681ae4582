package editor.ui;

/**
 * TODO
 */
public interface StickerEditListener {
}
