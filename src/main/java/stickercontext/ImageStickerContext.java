package stickercontext;

/**
 * TODO
 */
public interface ImageStickerContext {
}
