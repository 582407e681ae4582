/*
 * Shows a modal, indeterminate spinner that the user cannot dismiss. isShown tells callers whether
 * it is actually on screen.
 */
package com.android.camera.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A spinner shown while the filter is applied to a captured picture.
 */
public class ProcessingDialog extends DialogFragment {

    public ProcessingDialog() {
        // Turns off dismissal by the back key or by an outside touch, so only code can close it.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressBar progress = new ProgressBar(requireContext());
        progress.setIndeterminate(true);
        return new AlertDialog.Builder(requireContext()).setView(progress).create();
    }

    public boolean isShown() {
        // getDialog() is null before the dialog is created and after it is torn down, so the null
        // check comes before isShowing.
        return isAdded() && getDialog() != null && getDialog().isShowing();
    }
}
