package com.fenvaro.lib.photos.editor.view;

/**
 * The collage layout page the bottom bar's layout tool opens (tag "CollageLayoutPageFragment"):
 * the same list of layouts for the photo count as LayoutSelectFragment.
 */
public class CollageLayoutFragment extends LayoutSelectFragment {
}
