package stickercontext;

/**
 * TODO
 */
public interface StickerContext {
}
