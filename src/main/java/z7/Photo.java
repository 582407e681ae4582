package z7;

import android.content.Context;

import config.EditorConfig;
import layer.Layer;

/**
 * A photo layer whose tool panels act on it as a whole (the text photo, the sticker photo of the
 * cutout panel); LayerManager.getCurrentPhoto hands out the current one.
 */
public class Photo extends Layer<Object, Void> {
    public Photo() {
    }

    public Photo(Context context, EditorConfig config) {
        super(context, config);
    }
}
