package com.fenvaro.lib.photos.editor.view;

import android.net.Uri;

import androidx.fragment.app.DialogFragment;

/**
 * Puts a cut-out shape (argument imagePath, with key_image_width / key_image_height) on a new
 * background; the listener hears the composed picture or the cancel.
 */
public class EditorCutoutBackgroundFragment extends DialogFragment {
    private CutoutListener cutoutListener;

    public interface CutoutListener {
        void onCutoutBackgroundChanged(Uri uri, float padding, int imageWidth, int imageHeight);

        void onCutoutCancel();
    }

    public void setCutoutListener(CutoutListener listener) {
        this.cutoutListener = listener;
    }

    /** Hands the composed picture to the listener and closes. */
    public void applyBackground(Uri uri, float padding, int imageWidth, int imageHeight) {
        if (cutoutListener != null) {
            cutoutListener.onCutoutBackgroundChanged(uri, padding, imageWidth, imageHeight);
        }
        dismissAllowingStateLoss();
    }

    /** Closes without a change. */
    public void cancel() {
        if (cutoutListener != null) {
            cutoutListener.onCutoutCancel();
        }
        dismissAllowingStateLoss();
    }
}
