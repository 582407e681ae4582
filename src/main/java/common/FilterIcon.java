/*
 * Holds drawable resource ids as constants. The first seven are named like the FilterCategories
 * constants, and the last two are textures, not icons.
 */
package common;

import com.android.camera.R;

/** The drawables of the image filters: each kind's icon, and the sketch filter's two textures. */
public final class FilterIcon {
    public static final int SATURATED = R.drawable.editor_filter_saturated;
    public static final int TEMPERATURE = R.drawable.editor_filter_temperature;
    public static final int SHADOWS = R.drawable.editor_filter_shadows;
    public static final int ROSY = R.drawable.editor_filter_rosy;
    public static final int SKIN_WHITEN = R.drawable.editor_filter_skin_whiten;
    public static final int SKETCH = R.drawable.editor_filter_sketch;
    public static final int REMOVE_EDGES = R.drawable.editor_filter_remove_edges;
    public static final int SKETCH_TEXTURE = R.drawable.editor_sketch_texture;
    public static final int SKETCH_SHADE = R.drawable.editor_sketch_shade;

    /**
     * The private constructor means only the constants are used and no instance is made.
     */
    private FilterIcon() {}
}
