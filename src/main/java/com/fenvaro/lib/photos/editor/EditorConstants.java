package com.fenvaro.lib.photos.editor;

/** Values the editor falls back to when its intent leaves them out. */
public final class EditorConstants {
    /** The page the editor's jump tip opens when the intent names none: this app's store page. */
    public static final String DEFAULT_INTENT_URI = "market://details?id=tools.photo.hd.camera";

    private EditorConstants() {}
}
