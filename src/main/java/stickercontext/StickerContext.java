package stickercontext;

/**
 * A layer that holds a sticker, as the layer list shows it: the list hides or shows it.
 */
public interface StickerContext {
    void setShowing(boolean showing);
}
