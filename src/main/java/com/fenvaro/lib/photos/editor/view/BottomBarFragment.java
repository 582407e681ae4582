package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.camera.R;

/**
 * The bottom tool bar of the several-photo modes: one tool selected at a time, folded away while
 * a tool panel is open.
 */
public class BottomBarFragment extends Fragment {
    private int selectedPosition = -1;
    private boolean collapsed;
    private int[] words = {};
    private Tool[] tools = {};

    /** A tool's tap: show is true when the tap selects its word, false when it takes the selection off. */
    public interface Tool {
        void onTap(boolean show);
    }

    /** The mode's tools: a word each, and what its tap calls. */
    public BottomBarFragment setTools(int[] words, Tool... tools) {
        this.words = words;
        this.tools = tools;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editor_bottom_bar, container, false);
        LinearLayout row = view.findViewById(R.id.editor_bottom_bar_row);
        for (int i = 0; i < words.length; i++) {
            TextView word = new TextView(inflater.getContext(), null, 0, R.style.EditorToolButton);
            word.setText(words[i]);
            int position = i;
            word.setOnClickListener(v -> {
                boolean show = selectedPosition != position;
                setSelectedPosition(show ? position : -1);
                tools[position].onTap(show);
            });
            row.addView(word, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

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

    /** Unfolds the bar again. */
    public void expand() {
        collapsed = false;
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
            ViewGroup row = view.findViewById(R.id.editor_bottom_bar_row);
            for (int i = 0; i < row.getChildCount(); i++) {
                row.getChildAt(i).setSelected(i == selectedPosition);
            }
            view.invalidate();
        }
    }
}
