/*
 * Filter panel contract: reset, apply a FilterState with its key and index, expose its loader, and
 * toggle enabling.
 */
package editor.ui;

import filter.FilterState;
import loader.ResourceLoader;

public interface FilterPanel {
    void onReset();
    void onItemApplied(FilterState item, String key, int index, boolean update);

    ResourceLoader<FilterState> getLoader();

    void setEnabled(boolean enabled);
}
