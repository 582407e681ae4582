package j5;

import resource.StickerItem;

/**
 * The sticker picked from the sticker toolbar, as the sticker tool prepares it.
 */
public class StickerInfo {
    private final StickerItem item;

    public StickerInfo(StickerItem item) {
        this.item = item;
    }

    public StickerItem getItem() {
        return item;
    }
}
