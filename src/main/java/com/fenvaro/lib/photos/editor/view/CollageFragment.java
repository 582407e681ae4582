package com.fenvaro.lib.photos.editor.view;

/**
 * The name the activity gave the panel a selected collage cell opens: the adjust panel
 * (CategoryTuneFragment), which the activity's collageFragment holds.
 */
public class CollageFragment extends CategoryTuneFragment {
}
