package j5;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import layer.LayerItem;

/**
 * The colour a sticker added from the sticker panel is tinted with, worked out as the filter its
 * layer draws it through.
 */
public class StickerFilter extends LayerItem<ColorFilter, ColorFilter, Void> {
    private final StickerData data;
    private final int color;

    public StickerFilter(StickerData data, int color) {
        this.data = data;
        this.color = color;
    }

    @Override
    public ColorFilter process(Context context) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected ColorFilter getResult(ColorFilter outcome) {
        return outcome;
    }
}
