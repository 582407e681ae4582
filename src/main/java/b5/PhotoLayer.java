package b5;

import android.content.Context;

import config.EditorConfig;
import layers.BaseLayer;

/**
 * The layer of one of the photos laid out by the several-photo modes.
 */
public class PhotoLayer extends BaseLayer<Object, Void> {

    public PhotoLayer(Context context, EditorConfig config) {
        super(context, config);
    }
}
