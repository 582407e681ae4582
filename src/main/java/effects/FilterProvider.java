package effects;

import java.util.ArrayList;
import java.util.List;

import filters.FilterGroup;

/**
 * Lists filter groups for the camera's effect panel.
 */
public final class FilterProvider {
    private FilterProvider() {
    }

    /**
     * Returns the groups of set, or of the camera's own set (FilterSet.CAMERA) when set is null,
     * in a new list.
     */
    public static List<FilterGroup> getFilterGroups(FilterSet set) {
        return new ArrayList<>((set != null ? set : FilterSet.CAMERA).getGroups());
    }
}
