package b5;

import android.view.MotionEvent;

import resource.StickerItem;

/**
 * What the stickers on the canvas report: one selected (locked: it takes the operate panel),
 * changed, touched (outside: the touch fell outside it), removed, and the panel over them closed.
 */
public interface StickerEventListener {
    void onPanelDismissed();

    void onStickerSelected(boolean isLocked, StickerItem info);

    void onStickerChanged(boolean locked, StickerItem sticker);

    void onStickerTouched(MotionEvent event, StickerItem info, boolean outside);

    void remove();
}
