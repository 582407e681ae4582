/*
 * Wires the brush layout's buttons to the host's CurveCallback and keeps the undo, redo, size and
 * colour state that the BrushListener callbacks report, for BrushHolder readers. onViewCreated
 * fetches the brush, enables touch on it, pushes the default size and clicks the first colour
 * swatch so the pen starts in that colour. Undo and redo return a step code, which onStep turns
 * into the two button states. Ok and close both end with finishEdit and attachFragment; ok first
 * marks the edit for saving, while close cancels it.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.brush.BrushListener;
import com.fenvaro.lib.photos.editor.widget.MosaicBrush;

import editor.ui.CurveCallback;
import editor.ui.EditorView2;
import paint.BrushHolder;

/**
 * A bottom panel with a drawing tool bar: it hears from the brush whether undo and redo are
 * possible, and the brush's size and colour, which it holds for the items that paint. Its bar
 * drives the host's brush over the canvas (EditorView2.getAspectController): pen in a colour and
 * size, eraser, undo, redo; ok puts the strokes into the picture, close drops them.
 */
public class ToolbarFragment extends Fragment implements BrushListener, BrushHolder, View.OnClickListener {
    /**
     * Colour swatches; onClick reads a swatch's colour from its ColorDrawable background, so a
     * swatch without one does nothing.
     */
    private static final int[] COLORS = {R.id.editor_brush_red, R.id.editor_brush_yellow, R.id.editor_brush_green,
            R.id.editor_brush_white, R.id.editor_brush_black};
    private boolean canUndo;
    private boolean canRedo;
    /**
     * The starting size, pushed to both the bar and the brush in onViewCreated.
     */
    private int brushSize = 30;
    private int color;
    private EditorView2 host;
    /**
     * Set only with an EditorView2 host, so a non-null brush also means host is set, which onClick
     * relies on.
     */
    private CurveCallback brush;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_brush, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof EditorView2) {
            host = (EditorView2) getActivity();
            brush = host.getAspectController();
        }
        int[] buttons = {R.id.editor_brush_pen, R.id.editor_brush_eraser, R.id.editor_brush_undo, R.id.editor_brush_redo,
                R.id.editor_brush_ok, R.id.editor_brush_close};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }
        for (int id : COLORS) {
            view.findViewById(id).setOnClickListener(this);
        }
        SeekBar size = view.findViewById(R.id.editor_brush_size);
        // Set before the listener is attached, so this causes no callback; the brush gets the size
        // below.
        size.setProgress(brushSize);
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A bar at 0 gives size 1, so the brush never gets a size of zero.
                onBrushSizeChanged(Math.max(1, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        if (brush != null) {
            brush.setTouchEnabled(true);
            brush.setBrushSize(brushSize, false);
        }
        // This goes through onClick, which returns early when there is no brush; otherwise it sets
        // the colour and selects the pen.
        view.findViewById(COLORS[0]).performClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a brush every button is inert, including ok and close.
        if (brush == null) {
            return;
        }
        if (id == R.id.editor_brush_pen) {
            brush.selectBrush();
        } else if (id == R.id.editor_brush_eraser) {
            brush.selectEraser();
        } else if (id == R.id.editor_brush_undo) {
            onStep(brush.undo());
        } else if (id == R.id.editor_brush_redo) {
            onStep(brush.redo());
        } else if (id == R.id.editor_brush_ok || id == R.id.editor_brush_close) {
            // Saving or cancelling must be set before finishEdit, which ends the edit either way.
            if (id == R.id.editor_brush_ok) {
                brush.setSaving(true);
            } else {
                brush.cancelEdit();
            }
            brush.finishEdit();
            host.attachFragment(this);
        } else if (v.getBackground() instanceof ColorDrawable) {
            onColorChanged(((ColorDrawable) v.getBackground()).getColor());
            brush.selectBrush();
        }
    }

    /** The brush's step code: 2 undo only, 1 redo only, 3 neither, 0 both. */
    private void onStep(int step) {
        // For example, code 2 enables undo only, and code 3 matches neither check; any code
        // outside 0 to 3 also disables both.
        onUndoStateChanged(step == 0 || step == 2);
        onRedoStateChanged(step == 0 || step == 1);
    }

    @Override
    public void onUndoStateChanged(boolean canUndo) {
        // The state is kept even with no view, so canUndo still answers after the view is gone.
        this.canUndo = canUndo;
        if (getView() != null) {
            getView().findViewById(R.id.editor_brush_undo).setEnabled(canUndo);
        }
    }

    @Override
    public void onRedoStateChanged(boolean canRedo) {
        this.canRedo = canRedo;
        if (getView() != null) {
            getView().findViewById(R.id.editor_brush_redo).setEnabled(canRedo);
        }
    }

    @Override
    public void onBrushSizeChanged(int size) {
        this.brushSize = size;
        if (brush != null) {
            brush.setBrushSize(size, false);
        }
    }

    @Override
    public void onColorChanged(int color) {
        this.color = color;
        // The colour reaches the brush only when it is a MosaicBrush; otherwise it is just held
        // for getColor.
        if (brush instanceof MosaicBrush) {
            ((MosaicBrush) brush).setColor(color);
        }
    }

    /** A cleared canvas has nothing to undo or redo. */
    @Override
    public void onClear() {
        onUndoStateChanged(false);
        onRedoStateChanged(false);
    }

    public boolean canUndo() {
        return canUndo;
    }

    public boolean canRedo() {
        return canRedo;
    }

    @Override
    public int getBrushSize() {
        return brushSize;
    }

    @Override
    public int getColor() {
        return color;
    }
}
