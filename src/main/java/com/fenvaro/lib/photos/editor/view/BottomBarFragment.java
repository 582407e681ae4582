package com.fenvaro.lib.photos.editor.view;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The bottom tool bar of the several-photo modes: one tool selected at a time, folded away while
 * a tool panel is open.
 */
public class BottomBarFragment extends Fragment {
    private int selectedPosition = -1;
    private boolean collapsed;

    /** No tool stays selected. */
    public void clearSelection() {
        selectedPosition = -1;
        refresh();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        refresh();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Folds the bar away. */
    public void collapse() {
        collapsed = true;
        refresh();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /** Shows the bar again as it now stands. */
    public void refresh() {
        View view = getView();
        if (view != null) {
            view.setVisibility(collapsed ? View.GONE : View.VISIBLE);
            view.invalidate();
        }
    }
}
