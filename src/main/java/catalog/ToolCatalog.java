/*
 * Hands the tune panel its tools through one shared accessor: kinds and labels are parallel tables
 * read by index, and every tool gets the same icon. Each getter returns a new array, so a caller
 * that sorts or edits what it gets leaves the tables unchanged.
 */
package catalog;

import com.android.camera.R;

import java.util.Arrays;

import image.filter.AdjustmentType.AdjustmentKind;

/**
 * The tune panel's tools: the adjustment kinds it lists, in order, with their icons and labels
 * (parallel arrays, one index a tool).
 */
public final class ToolCatalog {
    /**
     * The one accessor; its constructor is private, so callers reach the tables only through this
     * field.
     */
    public static final ToolCatalogAccessor accessor = new ToolCatalogAccessor();

    private ToolCatalog() {
    }

    public static final class ToolCatalogAccessor {
        /**
         * This order is the panel's order, and index i here pairs with index i of LABELS. Adding,
         * removing or moving a kind needs the same change in LABELS, or the labels shift onto the
         * wrong tools.
         */
        private static final AdjustmentKind[] KINDS = {
                AdjustmentKind.BRIGHTNESS, AdjustmentKind.CONTRAST, AdjustmentKind.SATURATION,
                AdjustmentKind.EXPOSURE, AdjustmentKind.TEMPERATURE, AdjustmentKind.HUE,
                AdjustmentKind.VIVIDNESS, AdjustmentKind.SHADOWS, AdjustmentKind.HIGH_LIGHT_AND_SHADOW,
                AdjustmentKind.SHARPEN, AdjustmentKind.BLUR, AdjustmentKind.GRAIN, AdjustmentKind.VIGNETTE
        };
        private static final int[] LABELS = {
                R.string.editor_tune_brightness, R.string.editor_tune_contrast, R.string.editor_tune_saturation,
                R.string.editor_tune_exposure, R.string.editor_tune_temperature, R.string.editor_tune_hue,
                R.string.editor_tune_vividness, R.string.editor_tune_shadows, R.string.editor_tune_highlights,
                R.string.editor_tune_sharpen, R.string.editor_tune_blur, R.string.editor_tune_grain,
                R.string.editor_tune_vignette
        };

        private ToolCatalogAccessor() {
        }

        public AdjustmentKind[] getKinds() {
            // A clone, so a caller cannot rewrite the shared table.
            return KINDS.clone();
        }

        /** One placeholder icon for every tool; the labels tell them apart. */
        public int[] getIcons() {
            // Sized from KINDS, so there is always one icon for each kind.
            int[] icons = new int[KINDS.length];
            Arrays.fill(icons, R.drawable.editor_tune_tool);
            return icons;
        }

        public int[] getLabels() {
            return LABELS.clone();
        }
    }
}
