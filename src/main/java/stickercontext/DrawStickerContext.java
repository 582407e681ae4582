package stickercontext;

/**
 * TODO
 */
public interface DrawStickerContext {
}
