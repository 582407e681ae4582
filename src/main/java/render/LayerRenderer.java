package render;

import android.graphics.Bitmap;

import d5.MagnifierHost;
import element.LayerBuilder;

/**
 * Renders a brush layer over its source picture (mirrored when the photo is), cached while
 * caching is on. Its index is its place among the brush layers; the magnifier listener hears
 * where the brush is.
 */
public class LayerRenderer implements MagnifierHost {
    private final LayerBuilder builder;
    private final int index;
    private MagnifierListener listener;
    private Bitmap sourceBitmap;
    private boolean mirrored;
    private boolean cacheEnabled;

    public LayerRenderer(LayerBuilder builder, int index) {
        this.builder = builder;
        this.index = index;
    }

    @Override
    public void setListener(MagnifierListener listener) {
        this.listener = listener;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /** Takes the picture the layer is drawn over, and redraws the layer. */
    public void setSourceBitmap(Bitmap sourceBitmap, boolean mirrored) {
        this.sourceBitmap = sourceBitmap;
        this.mirrored = mirrored;
        builder.refresh();
    }
}
