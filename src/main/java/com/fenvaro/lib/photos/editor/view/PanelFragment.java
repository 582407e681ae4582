package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/**
 * A tool panel hosted under the canvas.
 */
public class PanelFragment extends Fragment {
}
