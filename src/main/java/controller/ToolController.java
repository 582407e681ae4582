/*
 * Collage-type controller that replaces one cell's photo by index through the base controller's
 * replaceImage.
 */
package controller;

import android.content.Context;
import android.net.Uri;

import config.EditorConfig;

/**
 * The controller whose cell photo the picker's request 11 replaces.
 */
public class ToolController extends BaseController {

    public ToolController(Context context, EditorConfig config) {
        super(context, config);
    }

    /**
     * The host context is not used; only the uri and the index are passed on.
     */
    public void replaceImage(Uri uri, Context host, int index) {
        replaceImage(uri, index);
    }

    @Override
    public int getType() {
        return CollageController.TYPE_COLLAGE;
    }
}
