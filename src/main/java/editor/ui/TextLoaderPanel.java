/*
 * Text asset panel: apply a TextInfo with its asset path and index, reset, toggle enabling, and
 * expose its loader.
 */
package editor.ui;

import text.TextInfo;
import loader.ResourceLoader;

public interface TextLoaderPanel {
    void onItemApplied(TextInfo item, String assetPath, int index);
    void onReset();
    void setEnabled(boolean enabled);

    ResourceLoader<TextInfo> getLoader();
}
