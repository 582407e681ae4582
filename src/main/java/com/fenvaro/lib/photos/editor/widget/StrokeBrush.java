package com.fenvaro.lib.photos.editor.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import controller.SingleController;
import editor.ui.LayerListener;

/**
 * What the mosaic and skin brushes share: a finger draws strokes over the canvas, kept in the
 * picture's pixels; undo and redo step through them, and the step code after each stroke goes to
 * the host. Each brush makes its strokes and sets the paint each one is drawn with.
 */
abstract class StrokeBrush<S extends StrokeBrush.Stroke> implements View.OnTouchListener {
    final EditorView view;
    final SingleController picture;
    final LayerListener host;
    /** All strokes drawn; the first {@code applied} of them are on the picture. */
    final List<S> strokes = new ArrayList<>();
    int applied;

    static class Stroke {
        final Path path = new Path();
        float width;
        float lastX;
        float lastY;
    }

    StrokeBrush(EditorView view, SingleController picture, LayerListener host) {
        this.view = view;
        this.picture = picture;
        this.host = host;
    }

    /** A stroke for a finger put down, at this scale from the picture to the canvas. */
    abstract S newStroke(float scale);

    /** Whether a finger draws now. */
    abstract boolean drawing();

    /** Sets the paint for this stroke over this picture (its width is set after). */
    abstract void prepare(Paint paint, Bitmap source, S stroke);

    /** Whether the canvas shows the strokes (else the picture alone). */
    boolean showsStrokes() {
        return true;
    }

    public int undo() {
        if (applied > 0) {
            applied--;
            refresh();
        }
        return stepCode();
    }

    public int redo() {
        if (applied < strokes.size()) {
            applied++;
            refresh();
        }
        return stepCode();
    }

    /** The applied strokes, in the picture's pixels. */
    List<Path> appliedPaths() {
        List<Path> paths = new ArrayList<>();
        for (int i = 0; i < applied; i++) {
            paths.add(strokes.get(i).path);
        }
        return paths;
    }

    void clearStrokes() {
        strokes.clear();
        applied = 0;
    }

    /** 2 undo only, 1 redo only, 3 neither, 0 both. */
    int stepCode() {
        boolean undo = applied > 0;
        boolean redo = applied < strokes.size();
        return undo && redo ? 0 : undo ? 2 : redo ? 1 : 3;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!drawing() || picture.getBitmap() == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        float scale = view.mapToImage(point);
        if (scale <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokes.subList(applied, strokes.size()).clear();
                S stroke = newStroke(scale);
                stroke.path.moveTo(point[0], point[1]);
                stroke.lastX = point[0];
                stroke.lastY = point[1];
                strokes.add(stroke);
                applied = strokes.size();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (applied == 0) {
                    return false;
                }
                S last = strokes.get(applied - 1);
                // Smoothed through the midpoints; a tap leaves a dot.
                if (point[0] == last.lastX && point[1] == last.lastY) {
                    last.path.lineTo(point[0] + 0.1f, point[1]);
                } else {
                    last.path.quadTo(last.lastX, last.lastY, (point[0] + last.lastX) / 2, (point[1] + last.lastY) / 2);
                    last.path.lineTo(point[0], point[1]);
                }
                last.lastX = point[0];
                last.lastY = point[1];
                if (event.getActionMasked() == MotionEvent.ACTION_UP && host != null) {
                    host.onIndexChanged(stepCode());
                }
                break;
            default:
                return true;
        }
        refresh();
        return true;
    }

    void refresh() {
        Bitmap shown = picture.getBitmap();
        if (shown != null) {
            view.setImageBitmap(applied == 0 || !showsStrokes() ? shown : render(shown));
        }
    }

    /** The picture with the applied strokes drawn over it. */
    Bitmap render(Bitmap source) {
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (int i = 0; i < applied; i++) {
            S stroke = strokes.get(i);
            prepare(paint, source, stroke);
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, paint);
        }
        return out;
    }
}
