package com.fenvaro.lib.photos.editor.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import java.util.List;

import controller.SingleController;
import editor.ui.LayerListener;
import editor.ui.SkinEditor;
import image.filter.AdjustmentType;
import photo.Adjustment;

/**
 * The skin panel's brush (editor.ui.SkinEditor) over the canvas: in hand mode a finger paints the
 * picture smoothed by the panel's adjustment, only where it goes; the painted strokes go into the
 * picture when the panel ends by hand. The step code after each stroke goes to the host.
 */
public class SkinBrush extends StrokeBrush<StrokeBrush.Stroke> implements SkinEditor {
    private float radius = 30f;
    /** The smoothed picture, as the paint of the strokes, made from their ground. */
    private BitmapShader smoothed;
    private Bitmap ground;
    private Adjustment adjustment;

    public SkinBrush(EditorView view, SingleController picture, LayerListener host) {
        super(view, picture, host);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setHandModeEnabled(boolean enabled) {
        view.setOnTouchListener(enabled ? this : null);
    }

    @Override
    public void setBrushRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void startHandAdjustment(Adjustment adjustment, int blur) {
        updateAdjustment(adjustment);
    }

    /** The smoothed picture that the strokes show, made again for the adjustment's strength. */
    @Override
    public void updateAdjustment(Adjustment adjustment) {
        this.adjustment = adjustment;
        ground = null;
        refresh();
    }

    /** By hand, the applied strokes become the picture; then the brush lets the canvas go. */
    @Override
    public void finishEditing(boolean automatic) {
        if (!automatic && applied > 0 && picture.getSourceBitmap() != null) {
            picture.setBrushedBitmap(render(picture.getSourceBitmap()));
        }
        cancel();
    }

    @Override
    public void confirm() {
    }

    @Override
    public void cancel() {
        clearStrokes();
        setHandModeEnabled(false);
        refresh();
    }

    /** The applied strokes, in the picture's pixels. */
    @Override
    public List<Path> getBrushPaths() {
        return appliedPaths();
    }

    @Override
    boolean drawing() {
        return adjustment != null;
    }

    @Override
    Stroke newStroke(float scale) {
        Stroke stroke = new Stroke();
        stroke.width = radius * 2 / scale;
        return stroke;
    }

    /** The picture the strokes lie on, smoothed, painted along them: the shown picture on the canvas, the source when they go into it. */
    @Override
    void prepare(Paint paint, Bitmap source, Stroke stroke) {
        if (source != ground) {
            ground = source;
            Bitmap smoothedPicture = new AdjustmentType(adjustment.getKind(), view.getContext())
                    .apply(source.copy(Bitmap.Config.ARGB_8888, true), adjustment);
            smoothed = new BitmapShader(smoothedPicture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        paint.setShader(smoothed);
    }
}
