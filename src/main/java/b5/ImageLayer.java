package b5;

import android.content.Context;

import config.EditorConfig;
import elements.ImageElement;
import layers.BaseLayer;
import s4.EditorEngine;

/**
 * The layer of pictures added onto the canvas (ImageElement each), or of the editor's photo when
 * made from the engine with the photo's path as its source.
 */
public class ImageLayer extends BaseLayer<ImageElement, Void> {
    private EditorEngine engine;
    private String sourcePath;
    private int layerIndex;

    public ImageLayer(Context context, EditorConfig config) {
        super(context, config);
    }

    public ImageLayer(Context context, EditorEngine engine) {
        this.context = context;
        this.engine = engine;
    }

    public EditorEngine getEngine() {
        return engine;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
        refresh();
    }

    public String getSourcePath() {
        return sourcePath;
    }

    /** The layer's place in the layer list; -1 leaves it to the list. */
    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public int getLayerIndex() {
        return layerIndex;
    }
}
