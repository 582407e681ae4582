package com.fenvaro.lib.photos.editor;

/**
 * Loader of the editor's image engine; the activity declares it and makes none yet.
 */
class ImageEngineLoader {
}
