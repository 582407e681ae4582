package controller;

import android.content.Context;

import config.EditorConfig;

/**
 * The splicing mode's controller: the photos joined in a strip, as the bottom tool controller
 * keeps them.
 */
public class SplicingController extends BottomToolController {

    public SplicingController(Context context, EditorConfig config) {
        super(context, config);
    }
}
