/*
 * Shows a confirm dialog over the given activity before all layers are cleared. setCallback must
 * be called before show for the confirmation to reach anyone.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.android.camera.R;

/**
 * Asks before the layer list clears all layers; the callback hears the confirmation.
 */
public class ClearAllDialog {
    private final Activity activity;
    private Callback callback;

    public interface Callback {
        void onConfirm();
    }

    public ClearAllDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.editor_layers_clear_all)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.editor_layers_clear, (dialog, which) -> {
                    // With no callback set, tapping clear only closes the dialog; cancel never
                    // calls back.
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .show();
    }
}
