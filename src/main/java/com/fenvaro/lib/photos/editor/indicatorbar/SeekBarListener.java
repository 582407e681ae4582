package com.fenvaro.lib.photos.editor.indicatorbar;

/**
 * Hears when the user starts moving an IndicatorSeekBar.
 */
public interface SeekBarListener {
    void onSeekBarChanged(IndicatorSeekBar seekBar);
}
