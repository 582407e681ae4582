package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

import editor.ui.EnableListener;

/**
 * The background blur panel of the collage modes. Its arguments carry the blur settings it
 * opens with (blurRadius, selectPosition, selectColor…); the host tells it when blurring is on.
 */
public class BlurFragment extends Fragment implements EnableListener {
    private boolean enabled;

    @Override
    public void onEnabledChanged(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The blur radius it was opened with, 0 when none was given. */
    public int getBlurRadius() {
        return getArguments() == null ? 0 : getArguments().getInt("blurRadius");
    }
}
