/*
 * Supplies an EffectInfo loader and receives updated items by index.
 */
package editor.ui;

import loader.ResourceLoader;
import effect.EffectInfo;

public interface EffectLoaderPanel {
    void onItemUpdated(EffectInfo item,int index);

    ResourceLoader<EffectInfo> getLoader();
}
