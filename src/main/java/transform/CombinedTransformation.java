package transform;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;

/**
 * Glide transformations applied one after the other (a crop, then round corners).
 */
public class CombinedTransformation<T> extends MultiTransformation<T> {
    @SafeVarargs
    public CombinedTransformation(Transformation<T>... transformations) {
        super(transformations);
    }
}
