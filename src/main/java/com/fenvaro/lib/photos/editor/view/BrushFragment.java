package com.fenvaro.lib.photos.editor.view;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The brush panel over the several-photo modes (argument layoutSize: the number of photos). While
 * a finger is on the canvas the panel steps out of the way.
 */
public class BrushFragment extends Fragment {
    private boolean touching;

    /** Whether a finger is on the canvas now: the panel fades while it is. */
    public void setTouching(boolean touching) {
        this.touching = touching;
        View view = getView();
        if (view != null) {
            view.setAlpha(touching ? 0.3f : 1.0f);
        }
    }

    public boolean isTouching() {
        return touching;
    }
}
