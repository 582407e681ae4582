package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.camera.R;

import editor.ui.EditorView2;

/**
 * Asks before a panel drops its changes: Discard calls the confirm listener (which dismisses the
 * dialog), Keep only closes it. The WHITE style shows it light, the default dark.
 */
public class ConfirmDialog extends AlertDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener listener;

    public ConfirmDialog(Context context, EditorView2.BackgroundType style) {
        super(context, style == EditorView2.BackgroundType.WHITE
                ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Dialog_Alert);
        setMessage(context.getString(R.string.editor_confirm_discard));
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.editor_confirm_keep),
                (DialogInterface.OnClickListener) null);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.editor_confirm_discard_button),
                (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
