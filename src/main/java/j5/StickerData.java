package j5;

import resource.StickerItem;

/**
 * The sticker added from the sticker panel, as a sticker layer makes its item of it.
 */
public class StickerData {
    private final StickerItem item;

    public StickerData(StickerItem item) {
        this.item = item;
    }

}
