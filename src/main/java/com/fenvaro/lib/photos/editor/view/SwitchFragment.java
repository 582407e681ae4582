package com.fenvaro.lib.photos.editor.view;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A panel that slides in and out of view.
 */
public class SwitchFragment extends Fragment {
    private boolean shown;

    /**
     * Slides the panel in (show) or out over duration ms.
     */
    public void animateTo(long duration, boolean show) {
        shown = show;
        View view = getView();
        if (view != null) {
            view.animate().translationY(show ? 0 : view.getHeight()).setDuration(duration).start();
        }
    }

    public boolean isShown() {
        return shown;
    }
}
