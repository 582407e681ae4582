package b5;

import android.content.Context;

import config.EditorConfig;
import controller.BackgroundController;

/**
 * The collage's background (the blur panel's) as the bottom layer of the layer list, with its icon there.
 */
public class BackgroundLayer extends BackgroundController {
    private int iconResource;

    public BackgroundLayer(Context context, EditorConfig config) {
        super(context, config);
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public int getIconResource() {
        return iconResource;
    }
}
