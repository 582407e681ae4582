package b5;

import android.content.Context;

import config.EditorConfig;
import layers.BaseLayer;

/**
 * The layer of shapes drawn on the picture.
 */
public class ShapeLayer extends BaseLayer<Object, Void> {

    public ShapeLayer(Context context, EditorConfig config) {
        super(context, config);
    }
}
