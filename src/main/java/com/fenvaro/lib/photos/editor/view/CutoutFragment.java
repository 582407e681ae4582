package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;

/**
 * The brush layer's bottom panel (the activity's addLayerFragment); it follows the brush through
 * the tool bar it is.
 */
public class CutoutFragment extends ToolbarFragment {
    private static final String KEY_LOADING = "isLoading";

    /** @param isLoading whether the shape is still being loaded when the panel opens */
    public static CutoutFragment newInstance(boolean isLoading) {
        CutoutFragment fragment = new CutoutFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_LOADING, isLoading);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isLoading() {
        return getArguments() != null && getArguments().getBoolean(KEY_LOADING);
    }
}
