package com.fenvaro.lib.photos.editor.view;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

/**
 * The blend panel: blends a picked picture over the photo the host hands it.
 */
public class BlendFragment extends Fragment {
    private Bitmap sourceBitmap;

    /** The photo the blend is applied to. */
    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }
}
