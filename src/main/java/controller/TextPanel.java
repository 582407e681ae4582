package controller;

import sticker.StickerElement;
import style.TextElement;

/**
 * A panel of template texts on the canvas (the splicing texts): a tap on one of its texts or
 * sticker texts goes to its listener, which opens the input bar.
 */
public interface TextPanel {
    interface OnTextClickListener {
        void onClose();

        void onTextElementClick(TextElement element);

        void onStickerElementClick(StickerElement element);
    }

    void setListener(OnTextClickListener listener);
}
