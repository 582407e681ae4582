package sticker;

import android.content.Context;

/**
 * What holds a sticker (a text layer, a sticker builder): the context its resources come from,
 * and the view it redraws.
 */
public interface StickerContext {
    Context getContext();

    /** Redraws the holder's view; a holder with nothing on screen leaves this as it is. */
    default void invalidate() {
    }
}
