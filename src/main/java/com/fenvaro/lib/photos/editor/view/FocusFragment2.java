package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

import editor.ui.StepListener;

/**
 * The focus (background blur) panel; opens at the argument focusProgress and follows the host's
 * edit steps.
 */
public class FocusFragment2 extends Fragment implements StepListener {
    private int step;

    @Override
    public void onStepChanged(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }

    /** The focus strength it was opened with, 0 when none was given. */
    public int getFocusProgress() {
        return getArguments() == null ? 0 : getArguments().getInt("focusProgress");
    }
}
