package stickercontext;

import app.textsticker.TextSticker;

/**
 * A layer that holds one text sticker (the text layer): the layer list reads it, puts it back and
 * redraws the layer.
 */
public interface TextStickerContext extends StickerContext {
    TextSticker getTextSticker();

    void setTextSticker(TextSticker sticker);

    void refresh();
}
