/*
 * Previews a lens blur on the host canvas whenever the strength bar moves or a tap on the canvas
 * ends. On ok it writes the strength and a blurred copy of the source into the SingleController.
 * The shared state is the strength, the focus point in image coordinates (-1 until a tap, which
 * means the middle), and done, which records that ok or close has already set the canvas so
 * onDestroyView leaves it alone. setCanvas has to come before the view is created, or there is no
 * touch listener and no preview. Each preview blurs a fresh ARGB_8888 copy of the picture.
 */
package com.fenvaro.lib.photos.editor.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.widget.EditorView;

import controller.SingleController;
import editor.ui.EditorView2;
import editor.ui.StepListener;
import image.filter.AdjustmentType;
import photo.Adjustment;

/**
 * The focus (background blur) panel; opens at the argument focusProgress and follows the host's
 * edit steps. Over the canvas the picture is blurred by the strength (a lens blur) outside a sharp
 * circle, a third of the picture's shorter side across, around the point tapped (first the
 * middle); ok puts it into the picture and keeps the strength for the next time, close drops it.
 */
public class FocusFragment2 extends Fragment implements StepListener, View.OnClickListener, View.OnTouchListener {
    /**
     * Kept from the host's step callbacks; it is read only through getStep.
     */
    private int step;
    private EditorView canvas;
    private SingleController picture;
    private int progress;
    /**
     * Image coordinates from mapToImage; a negative value means no tap yet, and focus then uses
     * the picture's middle.
     */
    private float focusX = -1;
    private float focusY = -1;
    /**
     * Set by ok or close, so onDestroyView does not reset the canvas a second time.
     */
    private boolean done;

    @Override
    public void onStepChanged(int step) {
        this.step = step;
    }

    public int getStep() {
        return step;
    }

    /** The focus strength it was opened with, 0 when none was given. */
    public int getFocusProgress() {
        // A missing key also gives 0, the Bundle default for getInt.
        return getArguments() == null ? 0 : getArguments().getInt("focusProgress");
    }

    /** The canvas it previews on and the picture it changes. */
    public void setCanvas(EditorView canvas, SingleController picture) {
        this.canvas = canvas;
        this.picture = picture;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_focus, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.editor_focus_ok).setOnClickListener(this);
        view.findViewById(R.id.editor_focus_close).setOnClickListener(this);
        SeekBar strength = view.findViewById(R.id.editor_focus_strength);
        // The bar listener is attached after setProgress, so this first value does not trigger a
        // preview; the explicit preview below does.
        progress = getFocusProgress();
        done = false;
        strength.setProgress(progress);
        strength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                progress = value;
                // Every change, from the user or not, blurs the current picture again.
                preview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        if (canvas != null) {
            // This replaces any touch listener the canvas had; onClick and onDestroyView clear it.
            canvas.setOnTouchListener(this);
        }
        preview();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        // The point is mapped in place. A result of 0 or less counts as a miss: the touch is not
        // consumed and the focus point stays.
        if (canvas.mapToImage(point) <= 0) {
            return false;
        }
        focusX = point[0];
        focusY = point[1];
        // The point follows the finger on every move, but the blur runs only when the finger
        // lifts, not once per move.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            preview();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (canvas == null || picture == null) {
            return;
        }
        canvas.setOnTouchListener(null);
        done = true;
        // Commits only for ok with a strength above 0 and a source bitmap. Close, or ok at
        // strength 0, puts the unblurred picture back on the canvas. The commit blurs the source
        // bitmap, while the preview blurs getBitmap.
        if (v.getId() == R.id.editor_focus_ok && progress > 0 && picture.getSourceBitmap() != null) {
            picture.setFocusProgress(progress);
            picture.setBrushedBitmap(focus(picture.getSourceBitmap()));
        } else {
            canvas.setImageBitmap(picture.getBitmap());
        }
        if (getActivity() instanceof EditorView2) {
            ((EditorView2) getActivity()).attachFragment(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (canvas != null) {
            canvas.setOnTouchListener(null);
            // Resets the canvas only when the panel goes without ok or close, so a committed
            // result is not overwritten.
            if (!done && picture != null && picture.getBitmap() != null) {
                canvas.setImageBitmap(picture.getBitmap());
            }
        }
        super.onDestroyView();
    }

    private void preview() {
        if (canvas != null && picture != null && picture.getBitmap() != null) {
            canvas.setImageBitmap(focus(picture.getBitmap()));
        }
    }

    /** The source blurred by the strength, with the sharp source in the focus circle. */
    private Bitmap focus(Bitmap source) {
        // At strength 0 the source itself is returned, not a copy.
        if (progress == 0) {
            return source;
        }
        Adjustment blur = new Adjustment();
        blur.setKind(AdjustmentType.AdjustmentKind.LEN_BLUR);
        // The bar value is scaled by 100, so a strength of 50 gives a blur value of 0.5.
        blur.setValue(progress / 100f);
        // The blur works on a mutable ARGB_8888 copy, so the source passed in is left unblurred
        // for the circle below.
        Bitmap out = new AdjustmentType(AdjustmentType.AdjustmentKind.LEN_BLUR, requireContext())
                .apply(source.copy(Bitmap.Config.ARGB_8888, true), blur);
        Paint sharp = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader samples the source at the same coordinates it draws, so the circle shows the
        // sharp pixels in their own place.
        sharp.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float x = focusX < 0 ? source.getWidth() / 2f : focusX;
        float y = focusY < 0 ? source.getHeight() / 2f : focusY;
        // The radius is the shorter side over 6, so the circle is a third of that side across. For
        // a 1200 by 900 picture, the radius is 150 and the circle is 300 across.
        new Canvas(out).drawCircle(x, y, Math.min(source.getWidth(), source.getHeight()) / 6f, sharp);
        return out;
    }
}
