package com.fenvaro.lib.photos.editor;

/**
 * The editor's second helper slot; the activity declares it and makes none yet.
 */
class EditorHelper2 {
}
