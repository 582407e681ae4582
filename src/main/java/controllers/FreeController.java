package controllers;

import android.content.Context;

import config.EditorConfig;
import controller.FreeCollageController;

/**
 * The name one part of the editor gave the free collage's controller (FreeCollageController).
 */
public class FreeController extends FreeCollageController {

    public FreeController(Context context, EditorConfig config) {
        super(context, config);
    }
}
