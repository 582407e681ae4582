package com.fenvaro.lib.photos.editor.indicatorbar;

/**
 * Hears each progress change of an IndicatorSeekBar.
 */
public interface IndicatorListener {
    void onIndicatorChanged(IndicatorChange change);
}
