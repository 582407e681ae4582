package layers;

import android.content.Context;

import config.EditorConfig;
import layer.Layer;

/**
 * A layer of elements of one kind (the image layer of pictures added to the canvas): E is the
 * element, R what the layer hands on when processed.
 */
public class BaseLayer<E, R> extends Layer<E, R> {
    public BaseLayer() {
    }

    public BaseLayer(Context context, EditorConfig config) {
        super(context, config);
    }
}
