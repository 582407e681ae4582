package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/**
 * The options panel of the editor's tool bar.
 */
public class OptionsFragment extends Fragment {
}
