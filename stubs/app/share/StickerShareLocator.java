// Stand-in for the sticker promotion service (its shop, share and store servers cannot be had
// here): the one service the app finds.
package share;

/** Finds the sticker promotion service. */
public final class StickerShareLocator {
    private static final StickerShareService service = new StickerShareService();

    private StickerShareLocator() {
    }

    public static StickerShareService getService() {
        return service;
    }
}
