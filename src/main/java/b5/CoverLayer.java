package b5;

import android.content.Context;

import config.EditorConfig;
import layers.BaseLayer;

/**
 * The cover layer over a poster's photos (the poster template's frame): while it exists a new
 * sticker is made for the cover.
 */
public class CoverLayer extends BaseLayer<Object, Void> {

    public CoverLayer(Context context, EditorConfig config) {
        super(context, config);
    }
}
