package free;

import android.graphics.Bitmap;

import layer.LayerItem;

/**
 * A free collage's background picture, loaded from its path, as a layer of the canvas.
 */
public class EffectDetail extends LayerItem<Bitmap, Bitmap, Integer> {
}
