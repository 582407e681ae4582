package f8;

import layer.LayerItem;

/**
 * Told how far a layer job has come, in percent (the text and image layers, a chain of effects).
 */
public interface LayerProgressListener {
    void onLayerProgress(LayerItem layerItem, int percent);
}
