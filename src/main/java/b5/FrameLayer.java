package b5;

import android.content.Context;

import config.EditorConfig;
import layers.BaseLayer;

/**
 * The layer of the frame drawn around the picture.
 */
public class FrameLayer extends BaseLayer<Object, Void> {

    public FrameLayer(Context context, EditorConfig config) {
        super(context, config);
    }
}
