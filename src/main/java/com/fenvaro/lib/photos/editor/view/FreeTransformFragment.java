package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import editor.ui.EditorView2;
import editor.ui.SliderController;

/**
 * The free-collage transform panel slid in over the bottom bar: a tap applies the host's colour
 * controller (the free collage's slider) and closes the panel.
 */
public class FreeTransformFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(android.R.string.ok);
        view.setOnClickListener(v -> {
            if (getActivity() instanceof EditorView2) {
                EditorView2 host = (EditorView2) getActivity();
                SliderController controller = host.getColorController();
                if (controller != null) {
                    controller.apply();
                }
                host.attachFragment(this);
            }
        });
        return view;
    }
}
