/*
 * Adapts the platform seek bar callbacks to the editor's two listener types. A single internal
 * OnSeekBarChangeListener forwards each event to whichever listeners are set.
 */
package com.fenvaro.lib.photos.editor.indicatorbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that reports to the editor's listeners: the start of a move to a SeekBarListener
 * and each progress change, as an IndicatorChange, to an IndicatorListener.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {
    private SeekBarListener seekBarListener;
    private IndicatorListener indicatorListener;

    public IndicatorSeekBar(Context context) {
        // Delegates with null attributes, so both constructors install the forwarding listener.
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed once here, and events are dropped until a listener is set.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (indicatorListener != null) {
                    // Also fires for progress changes made in code, with fromUser false.
                    indicatorListener.onIndicatorChanged(new IndicatorChange(IndicatorSeekBar.this, progress, fromUser));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBarListener != null) {
                    // Fired once per touch, when a drag begins; the end of a drag is not reported.
                    seekBarListener.onSeekBarChanged(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setSeekBarListener(SeekBarListener listener) {
        this.seekBarListener = listener;
    }

    public void setIndicatorListener(IndicatorListener listener) {
        this.indicatorListener = listener;
    }
}
