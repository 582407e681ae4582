package b5;

import resource.StickerItem;

/**
 * The stickers' manager; its listener is the editor's host slot for the sticker panel (the part
 * that added stickers named it so): a sticker picked in a colour is to be added.
 */
public interface StickerManager {
    interface Listener {
        void onStickerAdded(StickerItem stickerItem, int color);
    }
}
