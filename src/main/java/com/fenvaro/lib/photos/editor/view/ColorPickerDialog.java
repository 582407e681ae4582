/*
 * Builds a small colour picker in code: a swatch, a hue bar, a brightness bar and an OK button in
 * one vertical column. Both bars share one listener that recolours the swatch and, for user moves
 * only, sends the colour to onPreview. OK sends the colour with the AdjustValue to onApply and
 * then dismisses. getColor is the one place the colour is worked out from the two bars.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import editor.ui.EditorView2.BackgroundType;
import model.AdjustValue;

/**
 * Picks a custom colour: a hue bar and a brightness bar under a swatch of the colour. Moving a bar
 * previews the colour to the listener; OK applies it with the panel's AdjustValue and closes.
 */
public class ColorPickerDialog extends Dialog {
    private final AdjustValue adjustValue;
    private final View swatch;
    private final SeekBar hueBar;
    private final SeekBar valueBar;
    private Listener listener;

    public interface Listener {
        void onPreview(int value);

        void onApply(int value, AdjustValue adjustValue);
    }

    public ColorPickerDialog(Context context, AdjustValue adjustValue, BackgroundType theme) {
        super(context);
        // A null AdjustValue is replaced by a fresh one, so onApply never receives null.
        this.adjustValue = adjustValue != null ? adjustValue : new AdjustValue();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; at density 2 this gives 32 px of padding and a 96 px tall swatch.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(theme == BackgroundType.WHITE ? Color.WHITE : Color.DKGRAY);
        swatch = new View(context);
        root.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * padding));
        hueBar = new SeekBar(context);
        hueBar.setMax(360);
        root.addView(hueBar);
        valueBar = new SeekBar(context);
        valueBar.setMax(100);
        // Starting at hue 0 and full brightness, the first colour shown is pure red.
        valueBar.setProgress(100);
        root.addView(valueBar);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        root.addView(ok);
        setContentView(root);
        SeekBar.OnSeekBarChangeListener preview = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                swatch.setBackgroundColor(getColor());
                // The swatch follows every change, but moves made in code do not reach onPreview.
                if (listener != null && fromUser) {
                    listener.onPreview(getColor());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        hueBar.setOnSeekBarChangeListener(preview);
        valueBar.setOnSeekBarChangeListener(preview);
        // The listener does not fire before a bar moves, so the swatch is coloured once here.
        swatch.setBackgroundColor(getColor());
        ok.setOnClickListener(v -> {
            if (listener != null) {
                listener.onApply(getColor(), this.adjustValue);
            }
            dismiss();
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The colour of the bars: full saturation at the hue, at the brightness of the second bar.
     */
    public int getColor() {
        // Hue is in degrees from 0 to 360 and brightness from 0 to 1: hue 120 with the second bar
        // at 50 gives a fully saturated green at half brightness.
        return Color.HSVToColor(new float[]{hueBar.getProgress(), 1f, valueBar.getProgress() / 100f});
    }
}
