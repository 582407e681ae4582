package filters;

import java.util.ArrayList;
import java.util.List;

import model.PanelItem;

/**
 * A titled group of filters. The effect panel shows it as one first-level entry, its filters as
 * the second level.
 */
public class FilterGroup implements PanelItem {
    private final int titleResId;
    private final List<Filter> filters;

    public FilterGroup(int titleResId, List<Filter> filters) {
        this.titleResId = titleResId;
        this.filters = filters;
    }

    @Override
    public int getTitleResId() {
        return titleResId;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    @Override
    public List<String> getItemNames() {
        List<String> names = new ArrayList<>();
        for (Filter filter : filters) {
            names.add(filter.getSubtitle());
        }
        return names;
    }
}
