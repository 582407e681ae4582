package stickercontext;

import app.textsticker.ImageSticker;

/**
 * A layer that holds an image sticker; the layer list takes the sticker out and puts it back.
 */
public interface ImageStickerContext extends StickerContext {
    ImageSticker getImageSticker();

    void setImageSticker(ImageSticker sticker);

    void refresh();
}
