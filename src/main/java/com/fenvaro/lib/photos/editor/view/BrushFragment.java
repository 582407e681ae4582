package com.fenvaro.lib.photos.editor.view;

import android.view.View;

/**
 * The panel of a poster photo the finger selected (the host's onShapeChanged, argument layoutSize:
 * the number of photos): the poster operate panel's tools (replace, flip, zoom, rotation,
 * opacity) over the host's slider controller. While a finger is on the canvas the panel steps out
 * of the way and takes no taps.
 */
public class BrushFragment extends PosterOperateFragment {

    /** Whether a finger is on the canvas now: the panel fades while it is. */
    public void setTouching(boolean touching) {
        setDisabled(touching);
        View view = getView();
        if (view != null) {
            view.setAlpha(touching ? 0.3f : 1.0f);
        }
    }
}
