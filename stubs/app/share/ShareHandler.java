// Stand-in for the sticker promotion service (its shop, share and store servers cannot be had
// here): a part's name for its handler.
package share;

/** The promotion service's handler, as a part of the editor names it (StickerShareHandler). */
public class ShareHandler extends StickerShareHandler {
}
