package j5;

import android.content.Context;
import android.graphics.RectF;

import layer.LayerItem;

/**
 * Works out where a sticker picked from the toolbar goes on the editor: a square a third of the
 * editor's shorter side, in its centre.
 */
public class StickerBounds extends LayerItem<RectF, RectF, Void> {
    private final StickerInfo info;
    private final int editorWidth;
    private final int editorHeight;

    public StickerBounds(StickerInfo info, int editorWidth, int editorHeight) {
        this.info = info;
        this.editorWidth = editorWidth;
        this.editorHeight = editorHeight;
    }

    @Override
    public RectF process(Context context) {
        float side = Math.min(editorWidth, editorHeight) / 3f;
        float left = (editorWidth - side) / 2f;
        float top = (editorHeight - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected RectF getResult(RectF outcome) {
        return outcome;
    }
}
