package com.fenvaro.lib.photos.editor.view;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;

import editor.ui.CropPanel;
import editor.ui.EditorView2;

/**
 * The crop panel's bottom part: opens the host's crop frame on the whole picture (of the size the
 * host hands in its arguments), at the ratio the host hands, if any. While it is open a finger
 * drags the frame; ok confirms the frame (the picture is cut to it), close leaves the picture.
 */
public class GalleryFragment extends Fragment implements View.OnClickListener {
    private final RectF cropRect = new RectF();
    private float cropRatio;

    public void setCropRect(RectF rect) {
        if (rect != null) {
            cropRect.set(rect);
        }
    }

    public void setCropRatio(float ratio) {
        this.cropRatio = ratio;
    }

    /** The host's crop frame, or null. */
    private CropPanel frame() {
        return getActivity() instanceof EditorView2 ? ((EditorView2) getActivity()).getCropPanel() : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_crop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.editor_crop_ok).setOnClickListener(this);
        view.findViewById(R.id.editor_crop_close).setOnClickListener(this);
        CropPanel frame = frame();
        if (frame instanceof CropControllerView) {
            ((CropControllerView) frame).setCropRatio(cropRatio);
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            ((CropControllerView) frame).setPictureSize(args.getInt("key_image_width"), args.getInt("key_image_height"));
        }
        if (frame != null) {
            frame.setCropState(true);
        }
    }

    @Override
    public void onClick(View v) {
        CropPanel frame = frame();
        if (frame != null && v.getId() == R.id.editor_crop_ok) {
            frame.onCropConfirm();
        }
        if (getActivity() instanceof EditorView2) {
            ((EditorView2) getActivity()).attachFragment(this);
        }
    }

    /** However the panel goes, the frame goes with it. */
    @Override
    public void onDestroyView() {
        CropPanel frame = frame();
        if (frame != null) {
            frame.setCropState(false);
        }
        super.onDestroyView();
    }
}
