package stickercontext;

import draw.DrawSticker;

/**
 * A layer that holds a drawn sticker; the layer list takes the sticker out and puts it back.
 */
public interface DrawStickerContext extends StickerContext {
    DrawSticker getDrawSticker();

    void setDrawSticker(DrawSticker sticker);

    void refresh();
}
