package com.fenvaro.lib.photos.editor.indicatorbar;

/**
 * One change of an IndicatorSeekBar: the bar, its new progress and whether the user moved it.
 */
public class IndicatorChange {
    public IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    public IndicatorChange(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
