/*
 * Supplies an AdjustState loader and receives updated items by index.
 */
package editor.ui;

import state.AdjustState;
import loader.ResourceLoader;

public interface LoaderPanel {
    void onItemUpdated(AdjustState item, int index);

    ResourceLoader<AdjustState> getLoader();
}
