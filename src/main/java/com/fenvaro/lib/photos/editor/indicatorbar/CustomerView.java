package com.fenvaro.lib.photos.editor.indicatorbar;

/**
 * The host of the editor's indicator seek bars: it hears both the start of a move and each
 * change of the progress.
 */
public interface CustomerView extends SeekBarListener, IndicatorListener {
}
