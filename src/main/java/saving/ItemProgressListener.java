package saving;

import layer.LayerItem;

/**
 * Told how far a layer job has come, in percent.
 */
public interface ItemProgressListener {
    void onItemProgress(LayerItem layerItem, int percent);
}
