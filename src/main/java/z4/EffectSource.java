package z4;

import android.graphics.Bitmap;

import layer.LayerItem;

/**
 * A background effect of the free collage, found by name or by the photo, as a layer of the canvas.
 */
public class EffectSource extends LayerItem<Bitmap, Bitmap, Integer> {
}
