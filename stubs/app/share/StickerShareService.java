// Stand-in for the sticker promotion service (its shop, share and store servers cannot be had
// here): it hands out its one handler.
package share;

/** The sticker promotion service: its handler does the shop's, share's and editor's requests. */
public class StickerShareService {
    private final StickerShareHandler handler = new StickerShareHandler();

    public StickerShareHandler getHandler() {
        return handler;
    }
}
