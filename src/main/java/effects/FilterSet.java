package effects;

import com.android.camera.R;

import java.util.ArrayList;
import java.util.List;

import filters.Filter;
import filters.FilterGroup;

/**
 * A set of filter groups, each a title and its effects. CAMERA is the camera's own set: in every
 * group item 0 is the picture as it is (built-in effect 0, which PhotoModule and the preview treat
 * as no effect and which CameraUiController does not restore), then lookup-table effects loaded
 * from the app's resources (512x512 tables of 8x8 tiles of 64x64, blue picking the tile, red
 * along x and green along y).
 */
public class FilterSet {
    static final FilterSet CAMERA = new FilterSet()
            .add(R.string.filter_group_color, "C", R.drawable.lut_warm, R.drawable.lut_cool)
            .add(R.string.filter_group_mono, "M", R.drawable.lut_gray, R.drawable.lut_sepia);

    private final List<FilterGroup> groups = new ArrayList<>();

    /**
     * Adds a group whose filters are named by code and position: code + "0" for the plain
     * picture, then one per lookup table.
     */
    FilterSet add(int titleResId, String code, int... lutResIds) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new EffectFilter(code + 0, true, 0));
        for (int i = 0; i < lutResIds.length; i++) {
            filters.add(new EffectFilter(code + (i + 1), false, lutResIds[i]));
        }
        groups.add(new FilterGroup(titleResId, filters));
        return this;
    }

    List<FilterGroup> getGroups() {
        return groups;
    }

    /**
     * An effect CEffectFactory loads: a built-in one from the assets by type, otherwise a lookup
     * table from the resources by id.
     */
    public static class EffectFilter implements Filter {
        private final String subtitle;
        private final boolean builtIn;
        private final int effectId;

        public EffectFilter(String subtitle, boolean builtIn, int effectId) {
            this.subtitle = subtitle;
            this.builtIn = builtIn;
            this.effectId = effectId;
        }

        @Override
        public String getSubtitle() {
            return subtitle;
        }

        public boolean isBuiltIn() {
            return builtIn;
        }

        public int getEffectId() {
            return effectId;
        }
    }
}
