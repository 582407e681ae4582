package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import adapter.FilterAdapter;
import callback.EditCallback;
import editor.ui.EditorView2;
import editor.ui.EnableListener;
import filter.FilterAction;

/**
 * The background blur panel of the collage (the host's onBlurClick): a colour of the swatches
 * (applyFilterAction), or the own photo (the picked one, else the first) blurred by the slider's
 * radius (setViewMode). Its arguments carry the settings it opens with (blurRadius, isShowColor,
 * colorPosition, isCustomImage…); the host tells it when an own photo came in.
 */
public class BlurFragment extends Fragment implements EnableListener, FilterAdapter.Listener, SeekBar.OnSeekBarChangeListener {
    private boolean enabled;
    private View photoButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_blur, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        enabled = args.getBoolean("isCustomImage");
        RecyclerView colors = view.findViewById(R.id.editor_blur_colors);
        colors.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        FilterAdapter adapter = new FilterAdapter(getContext());
        adapter.setListener(this);
        adapter.setSelectedIndex(args.getBoolean("isShowColor", true) ? args.getInt("colorPosition", 1) : -1);
        colors.setAdapter(adapter);
        SeekBar radius = view.findViewById(R.id.editor_blur_radius);
        radius.setProgress(getBlurRadius());
        radius.setOnSeekBarChangeListener(this);
        photoButton = view.findViewById(R.id.editor_blur_photo);
        photoButton.setSelected(!args.getBoolean("isShowColor", true));
        photoButton.setOnClickListener(v -> showPhoto(radius.getProgress()));
        view.findViewById(R.id.editor_blur_ok).setOnClickListener(v -> {
            if (getActivity() instanceof EditorView2) {
                ((EditorView2) getActivity()).attachFragment(this);
            }
        });
    }

    /** A swatch: the background is its colour. */
    @Override
    public void onColorChanged(int color, int position) {
        photoButton.setSelected(false);
        if (getActivity() instanceof EditCallback.Listener) {
            ((EditCallback.Listener) getActivity()).applyFilterAction(new FilterAction(color, position));
        }
    }

    /** The own photo blurred by the radius. */
    private void showPhoto(int radius) {
        photoButton.setSelected(true);
        if (getActivity() instanceof EditorView2) {
            ((EditorView2) getActivity()).setViewMode(radius);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /** The radius is set when the finger leaves the slider: the photo blurred by it. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        showPhoto(seekBar.getProgress());
    }

    /** An own photo came in (or the pick was cancelled): it is the background now. */
    @Override
    public void onEnabledChanged(boolean enabled) {
        this.enabled = enabled;
        if (photoButton != null && enabled) {
            photoButton.setSelected(true);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The blur radius it was opened with, 0 when none was given. */
    public int getBlurRadius() {
        return getArguments() == null ? 0 : getArguments().getInt("blurRadius");
    }
}
