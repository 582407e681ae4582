package com.fenvaro.lib.photos.editor.view;

import android.graphics.RectF;

import androidx.fragment.app.Fragment;

/**
 * The crop panel's bottom part: opens on the crop frame and ratio the host hands it.
 */
public class GalleryFragment extends Fragment {
    private final RectF cropRect = new RectF();
    private float cropRatio;

    public void setCropRect(RectF rect) {
        if (rect != null) {
            cropRect.set(rect);
        }
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public void setCropRatio(float ratio) {
        this.cropRatio = ratio;
    }

    public float getCropRatio() {
        return cropRatio;
    }
}
