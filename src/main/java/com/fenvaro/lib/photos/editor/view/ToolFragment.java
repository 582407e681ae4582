package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/**
 * The bottom panel of one tool; the brush panel takes its place.
 */
public class ToolFragment extends Fragment {
}
