package model;

import java.util.List;

/**
 * One first-level entry of a PanelView: a title and the names of its second-level items. The
 * camera's filter groups (filters.FilterGroup) are its entries.
 */
public interface PanelItem {
    int getTitleResId();

    List<String> getItemNames();
}
