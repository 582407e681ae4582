/*
 * Reports a changed layer index or changed layer data.
 */
package editor.ui;

import edit.EffectData;

public interface LayerListener {
    void onIndexChanged(int index);

    void onLayerChanged(EffectData item, boolean update);
}
