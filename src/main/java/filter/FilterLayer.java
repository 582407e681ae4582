package filter;

import android.graphics.Bitmap;

import layer.LayerItem;

/**
 * A collage background (blur or colour) made from a filter action, as a layer of the canvas.
 */
public class FilterLayer extends LayerItem<Bitmap, Bitmap, Integer> {
}
