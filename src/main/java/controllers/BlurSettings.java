package controllers;

import android.content.Context;

import config.EditorConfig;
import controller.BackgroundController;

/**
 * The name several parts of the editor gave the free collage's background controller
 * (BackgroundController: colour, image or blurred own photo).
 */
public class BlurSettings extends BackgroundController {

    public BlurSettings(Context context, EditorConfig config) {
        super(context, config);
    }
}
