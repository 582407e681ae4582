/*
 * Shows three sliders, built in code, for a collage's outer, inner and fillet border widths, and
 * pushes each change to the host. onCreate reads the starting widths from the arguments, and
 * onCreateView builds the bars in that order. onProgressChanged stores the moved value and hands
 * all three widths to the host's CollageController. The getters let the host read the widths back
 * after the user changes them.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import editor.ui.CollagePanel;
import controller.CollageController;
import editor.ui.EditorView2;

/**
 * The collage border page (tag "BorderPageFragment"): the outer, inner and corner (fillet) border
 * widths the activity passes, one slider each. A changed outer width becomes the collage's spacing.
 */
public class BorderFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Every bar runs from 0 to 100.
     */
    private static final int MAX_WIDTH = 100;
    private int outerWidth;
    private int innerWidth;
    private int filletWidth;
    private boolean regular;
    private SeekBar outerBar;
    private SeekBar innerBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, all three widths start at 0 and regular is false.
        Bundle args = getArguments();
        if (args != null) {
            outerWidth = args.getInt("outerBorderWidth");
            innerWidth = args.getInt("innerBorderWidth");
            filletWidth = args.getInt("filletBorderWidth");
            regular = args.getBoolean("isRegular");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        outerBar = addBar(layout, outerWidth);
        innerBar = addBar(layout, innerWidth);
        // The fillet bar is not kept; onProgressChanged treats any bar that is neither outerBar
        // nor innerBar as the fillet bar.
        addBar(layout, filletWidth);
        return layout;
    }

    private SeekBar addBar(LinearLayout layout, int value) {
        SeekBar bar = new SeekBar(layout.getContext());
        bar.setMax(MAX_WIDTH);
        // Progress is set before the listener is attached, so filling in the starting width does
        // not fire onProgressChanged. A width over 100 puts the bar at its end, while the field
        // keeps the passed value until the bar moves.
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        layout.addView(bar);
        return bar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the outer width also sets the menu panel's spacing, using the same value.
        if (seekBar == outerBar) {
            outerWidth = progress;
            if (getActivity() instanceof EditorView2) {
                CollagePanel panel = ((EditorView2) getActivity()).getMenuPanel();
                if (panel != null) {
                    panel.setSpacing(progress);
                }
            }
        } else if (seekBar == innerBar) {
            innerWidth = progress;
        } else {
            filletWidth = progress;
        }
        // The collage the host edits is drawn again with the new widths.
        if (getActivity() instanceof EditorView2 && ((EditorView2) getActivity()).getCurveController() instanceof CollageController) {
            ((CollageController) ((EditorView2) getActivity()).getCurveController()).setBorders(outerWidth, innerWidth, filletWidth);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public int getOuterWidth() {
        return outerWidth;
    }

    public int getInnerWidth() {
        return innerWidth;
    }

    public int getFilletWidth() {
        return filletWidth;
    }

    public boolean isRegular() {
        return regular;
    }
}
