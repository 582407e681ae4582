package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/**
 * The list of the editor's tools.
 */
public class ToolsFragment extends Fragment {
}
