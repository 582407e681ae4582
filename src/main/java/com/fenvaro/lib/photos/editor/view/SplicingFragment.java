package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import editor.ui.EditorView2;
import editor.ui.FilterPanel;
import filter.FilterState;
import loader.ResourceLoader;

/**
 * The splicing templates for the number of photos, from the host's filter panel (its splicing
 * loader): one entry a template, the one at "layoutSelectPosition" selected; a tap applies it. The
 * panel slides down out of view and back up.
 */
public class SplicingFragment extends Fragment {
    private FilterPanel filterPanel;
    private LinearLayout row;
    private int selectPosition;
    private int imageSize;
    private boolean hidden;
    private ValueAnimator slideAnimator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof EditorView2) {
            filterPanel = ((EditorView2) getActivity()).getFilterPanel();
        }
        Bundle args = getArguments();
        if (args != null) {
            selectPosition = args.getInt("layoutSelectPosition");
            imageSize = args.getInt("splicingImageSize");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HorizontalScrollView scroll = new HorizontalScrollView(inflater.getContext());
        row = new LinearLayout(inflater.getContext());
        scroll.addView(row);
        ResourceLoader<FilterState> loader = filterPanel != null ? filterPanel.getLoader() : null;
        int count = loader != null ? loader.size() : 0;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView item = new TextView(inflater.getContext());
            int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding, padding, padding);
            item.setText(String.valueOf(i + 1));
            item.setSelected(i == selectPosition);
            item.setOnClickListener(v -> select(loader, position));
            row.addView(item);
        }
        return scroll;
    }

    private void select(ResourceLoader<FilterState> loader, int position) {
        selectPosition = position;
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setSelected(i == position);
        }
        filterPanel.onItemApplied(loader.get(position), "splicing_" + imageSize + "_" + (position + 1), position, true);
    }

    /** Slides the panel up into view over the duration. */
    public void showPanel(int duration) {
        slide(0f, duration);
        hidden = false;
    }

    /** Slides the panel down out of view; notify tells the host's panel the list is gone. */
    public void hidePanel(int duration, boolean notify) {
        View view = getView();
        slide(view != null ? view.getHeight() : 0f, duration);
        hidden = true;
        if (notify && filterPanel != null) {
            filterPanel.setEnabled(false);
        }
    }

    /** Shows the panel again after it was slid away, or slides it away, over the delay. */
    public void setDelay(int delay) {
        if (hidden) {
            showPanel(delay);
        } else {
            hidePanel(delay, false);
        }
    }

    /** Moves the panel while the canvas scrolls: into view when show, else out of view. */
    public void smoothScrollTo(int duration, boolean show) {
        if (show) {
            showPanel(duration);
        } else if (!hidden) {
            hidePanel(duration, false);
        }
    }

    private void slide(float to, int duration) {
        View view = getView();
        if (view == null) {
            return;
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        slideAnimator = ValueAnimator.ofFloat(view.getTranslationY(), to);
        slideAnimator.setDuration(duration);
        slideAnimator.addUpdateListener(animation -> view.setTranslationY((float) animation.getAnimatedValue()));
        slideAnimator.start();
    }
}
