package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import editor.ui.CollagePanel;
import editor.ui.EditorView2;

/**
 * The panel of a selected collage cell. While a finger moves the cell's photo (setTouching) the
 * panel fades and takes no taps; a tap on it refreshes the collage layout.
 */
public class CollageFragment extends Fragment {
    private boolean touching;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setOnClickListener(v -> {
            if (!touching && getActivity() instanceof EditorView2) {
                CollagePanel panel = ((EditorView2) getActivity()).getMenuPanel();
                if (panel != null) {
                    panel.refreshLayout();
                }
            }
        });
        return view;
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
        if (getView() != null) {
            getView().setAlpha(touching ? 0.3f : 1f);
        }
    }

    public boolean isTouching() {
        return touching;
    }
}
