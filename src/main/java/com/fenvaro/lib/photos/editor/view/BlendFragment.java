/*
 * Lets the user pick a second picture, preview it laid over the photo at the slider's opacity, and
 * then keep the blend or restore the photo. The host must call setSourceBitmap and setCanvas
 * before the panel is used. A pick asks the share service's handler for a picture,
 * onActivityResult turns the first returned path into a StickerLayer, and preview and blend redraw
 * the canvas from that layer. The done flag records that ok or close was tapped, so onDestroyView
 * restores the canvas only when the panel goes away without either.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.widget.EditorView;

import java.util.List;

import controller.SingleController;
import editor.ui.EditorView2;
import element.StickerLayer;
import share.StickerShareHandler;
import share.StickerShareLocator;
import share.StickerShareService;

/**
 * The blend panel: blends a picked picture over the photo the host hands it. Its pick asks the
 * app's picker (request 89); the picked picture is stretched over the photo at the slider's
 * opacity (a layer of the picture, as the double exposure mixes its second picture), shown on the
 * canvas; ok puts it into the picture, close drops it.
 */
public class BlendFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to tell this picker's answer from other results.
     */
    private static final int REQUEST_PICK = 89;
    private Bitmap sourceBitmap;
    private EditorView canvas;
    private SingleController picture;
    private StickerLayer layer;
    /**
     * Set by any tap other than pick and read in onDestroyView.
     */
    private boolean done;

    /** The photo the blend is applied to. */
    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    /** The canvas it previews on and the picture it changes. */
    public void setCanvas(EditorView canvas, SingleController picture) {
        this.canvas = canvas;
        this.picture = picture;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_blend, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.editor_blend_pick).setOnClickListener(this);
        view.findViewById(R.id.editor_blend_ok).setOnClickListener(this);
        view.findViewById(R.id.editor_blend_close).setOnClickListener(this);
        ((SeekBar) view.findViewById(R.id.editor_blend_opacity)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only releasing the slider redraws, so dragging does not blend a new bitmap at each
            // step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                preview();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.editor_blend_pick) {
            // With no service or no handler registered, the tap does nothing.
            StickerShareService service = StickerShareLocator.getService();
            StickerShareHandler handler = service == null ? null : service.getHandler();
            if (handler != null) {
                handler.openPicker(requireActivity(), this, REQUEST_PICK, 1);
            }
            return;
        }
        done = true;
        // Ok with a picked layer writes the blend of the controller's own source bitmap into the
        // picture. Any other case, including ok with nothing picked, puts the controller's current
        // bitmap back on the canvas and drops the preview.
        if (id == R.id.editor_blend_ok && layer != null && picture != null && picture.getSourceBitmap() != null) {
            picture.setBrushedBitmap(blend(picture.getSourceBitmap()));
        } else if (canvas != null && picture != null) {
            canvas.setImageBitmap(picture.getBitmap());
        }
        // In both branches the host activity, when it is an EditorView2, gets this fragment back
        // through attachFragment.
        if (getActivity() instanceof EditorView2) {
            ((EditorView2) getActivity()).attachFragment(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Leaving after a preview without ok or close puts the controller's bitmap back, so no
        // unapplied blend stays on the canvas.
        if (!done && layer != null && canvas != null && picture != null) {
            canvas.setImageBitmap(picture.getBitmap());
        }
        super.onDestroyView();
    }

    /** The picker's answer: its first path is the picture blended. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other requests and empty answers leave any earlier layer as it was.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<String> paths = data.getStringArrayListExtra("key-select-paths");
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // A new pick replaces the previous layer rather than adding a second one.
        layer = new StickerLayer();
        layer.setImagePath(paths.get(0));
        preview();
    }

    private void preview() {
        if (layer != null && canvas != null && sourceBitmap != null) {
            canvas.setImageBitmap(blend(sourceBitmap));
        }
    }

    private Bitmap blend(Bitmap under) {
        // The slider is read from the view, so blend needs the view to exist; requireView throws
        // once it is gone.
        SeekBar opacity = requireView().findViewById(R.id.editor_blend_opacity);
        // Maps the slider onto 0–255: with a max of 100, progress 40 gives 255 × 40 / 100 = 102.
        layer.setOpacity(255f * opacity.getProgress() / opacity.getMax());
        return layer.blendOver(requireContext(), under);
    }
}
