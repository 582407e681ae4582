package render;

import android.graphics.Bitmap;

import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.MosaicBrush;

import controller.SingleController;
import d5.MagnifierHost;
import edit.EffectData;
import editor.ui.LayerListener;
import element.LayerBuilder;

/**
 * Renders a brush layer over its source picture (mirrored when the photo is), cached while
 * caching is on. Its index is its place among the brush layers; the magnifier listener hears
 * where the brush is. On the canvas a finger draws the layer's strokes over the picture with the
 * brush (the mosaic brush in a colour), whose undo and redo steps the listener hears.
 */
public class LayerRenderer implements MagnifierHost, LayerListener {
    private final LayerBuilder builder;
    private final int index;
    private MagnifierListener listener;
    private Bitmap sourceBitmap;
    private boolean mirrored;
    private boolean cacheEnabled;
    private MosaicBrush brush;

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

    /** The canvas the strokes are drawn on by finger over the picture: returns the brush. */
    public MosaicBrush setCanvas(EditorView view, SingleController picture) {
        brush = new MosaicBrush(view, picture, this);
        return brush;
    }

    /** The brush's step code after a stroke (2 undo only, 1 redo only, 3 neither, 0 both). */
    @Override
    public void onIndexChanged(int step) {
        if (listener != null) {
            listener.onMagnifierUndo(step == 0 || step == 2);
            listener.onMagnifierRedo(step == 0 || step == 1);
        }
    }

    @Override
    public void onLayerChanged(EffectData item, boolean update) {
    }
}
