package com.fenvaro.lib.photos.editor.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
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
public class SkinBrush implements SkinEditor, View.OnTouchListener {
    private final EditorView view;
    private final SingleController picture;
    private final LayerListener host;
    /** All strokes drawn with their widths; the first {@code applied} of them are on the picture. */
    private final List<Path> strokes = new ArrayList<>();
    private final List<Float> widths = new ArrayList<>();
    private int applied;
    private float radius = 30f;
    private Bitmap smoothed;
    private float lastX;
    private float lastY;

    public SkinBrush(EditorView view, SingleController picture, LayerListener host) {
        this.view = view;
        this.picture = picture;
        this.host = host;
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
        Bitmap shown = picture.getBitmap();
        if (shown != null) {
            smoothed = new AdjustmentType(adjustment.getKind(), view.getContext())
                    .apply(shown.copy(Bitmap.Config.ARGB_8888, true), adjustment);
            refresh();
        }
    }

    @Override
    public int undo() {
        if (applied > 0) {
            applied--;
            refresh();
        }
        return stepCode();
    }

    @Override
    public int redo() {
        if (applied < strokes.size()) {
            applied++;
            refresh();
        }
        return stepCode();
    }

    /** By hand, the applied strokes become the picture; then the brush lets the canvas go. */
    @Override
    public void finishEditing(boolean automatic) {
        if (!automatic && applied > 0 && picture.getBitmap() != null) {
            picture.setBrushedBitmap(render(picture.getBitmap()));
        }
        cancel();
    }

    @Override
    public void confirm() {
    }

    @Override
    public void cancel() {
        strokes.clear();
        widths.clear();
        applied = 0;
        setHandModeEnabled(false);
        refresh();
    }

    /** The applied strokes, in the picture's pixels. */
    @Override
    public List<Path> getBrushPaths() {
        return new ArrayList<>(strokes.subList(0, applied));
    }

    /** 2 undo only, 1 redo only, 3 neither, 0 both. */
    private int stepCode() {
        boolean undo = applied > 0;
        boolean redo = applied < strokes.size();
        return undo && redo ? 0 : undo ? 2 : redo ? 1 : 3;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (smoothed == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        float scale = view.mapToImage(point);
        if (scale <= 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            strokes.subList(applied, strokes.size()).clear();
            widths.subList(applied, widths.size()).clear();
            Path path = new Path();
            path.moveTo(point[0], point[1]);
            strokes.add(path);
            widths.add(radius * 2 / scale);
            applied = strokes.size();
        } else if (applied > 0) {
            Path path = strokes.get(applied - 1);
            path.quadTo(lastX, lastY, (point[0] + lastX) / 2, (point[1] + lastY) / 2);
            path.lineTo(point[0] + (point[0] == lastX && point[1] == lastY ? 0.1f : 0), point[1]);
        }
        lastX = point[0];
        lastY = point[1];
        if (event.getActionMasked() == MotionEvent.ACTION_UP && host != null) {
            host.onIndexChanged(stepCode());
        }
        refresh();
        return true;
    }

    private void refresh() {
        Bitmap shown = picture.getBitmap();
        if (shown != null) {
            view.setImageBitmap(applied == 0 ? shown : render(shown));
        }
    }

    /** The picture with the smoothed picture painted along the applied strokes. */
    private Bitmap render(Bitmap source) {
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        if (smoothed == null) {
            return out;
        }
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setShader(new BitmapShader(smoothed, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        for (int i = 0; i < applied; i++) {
            paint.setStrokeWidth(widths.get(i));
            canvas.drawPath(strokes.get(i), paint);
        }
        return out;
    }
}
