package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/**
 * The empty bottom panel shown when no tool is open.
 */
public class DefaultFragment extends Fragment {
}
