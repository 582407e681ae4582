package controller;

import android.content.Context;

import config.EditorConfig;

/**
 * The background of the free collage once a free layout is picked: the layout's picture is the
 * background (StickerController).
 */
public class FreeStickerController extends StickerController {
    public FreeStickerController(Context context, EditorConfig config) {
        super(context, config);
    }
}
