package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.android.camera.R;

/**
 * Asks before the editor leaves with unsaved changes: keep editing, or leave and drop them. The
 * listener hears only the choice to leave; the dialog stays open until the host dismisses it.
 */
public class ExitDialog {
    private final AlertDialog dialog;
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * @param message the question shown; empty shows the editor's own
     */
    public ExitDialog(Context context, String message) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(TextUtils.isEmpty(message) ? context.getString(R.string.editor_exit_message) : message)
                .setNegativeButton(R.string.editor_exit_keep, null)
                .setPositiveButton(R.string.editor_exit_leave, null)
                .create();
        // The positive button is wired after show so that a click does not close the dialog by
        // itself: the host leaves, and dismisses it, once the interstitial has had its turn.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                });
            }
        });
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
