package app.textsticker;

import android.graphics.Canvas;

import resource.StickerItem;

/**
 * A sticker on the editor canvas, as the editor holds the one being edited (the text sticker the
 * text panel shows): it draws itself.
 */
public interface Sticker extends StickerItem {
    void draw(Canvas canvas);
}
