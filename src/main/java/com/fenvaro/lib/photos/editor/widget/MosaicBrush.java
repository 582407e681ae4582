package com.fenvaro.lib.photos.editor.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import controller.SingleController;
import editor.ui.CurveCallback;
import editor.ui.LayerListener;
import params.FilterParams;

/**
 * The mosaic brush over the canvas: a finger draws strokes of the pattern (the picture cut into
 * blocks of the mosaic degree, or a downloaded pattern's file tiled) over the picture, the eraser
 * draws the picture back; undo and redo step through the strokes, and on saving they go into
 * the picture that the adjustments apply to. The step code after each change goes to the host.
 * Given a colour (the brush layer's pen), it draws strokes in that colour instead of the pattern.
 */
public class MosaicBrush implements CurveCallback, View.OnTouchListener {
    private final EditorView view;
    private final SingleController picture;
    private final LayerListener host;
    /** All strokes drawn; the first {@code applied} of them are on the picture. */
    private final List<Stroke> strokes = new ArrayList<>();
    private int applied;
    private float brushSize = 30f;
    private int degree = 10;
    private String texture = "";
    private int color;
    private boolean eraser;
    private boolean touchEnabled;
    private boolean showingOriginal;

    private static class Stroke {
        final Path path = new Path();
        float width;
        boolean eraser;
        int degree;
        String texture;
        int color;
        float lastX;
        float lastY;
    }

    @SuppressLint("ClickableViewAccessibility")
    public MosaicBrush(EditorView view, SingleController picture, LayerListener host) {
        this.view = view;
        this.picture = picture;
        this.host = host;
        view.setOnTouchListener(this);
    }

    @Override
    public void showOriginal(boolean show) {
        showingOriginal = show;
        refresh();
    }

    /** The pattern picked: its file, or none for the picture cut into blocks. */
    @Override
    public void setFilterParams(FilterParams params, boolean apply) {
        texture = params.path == null ? "" : params.path;
    }

    /** The stroke width in the canvas's pixels. */
    @Override
    public void setBrushSize(float size, boolean done) {
        brushSize = size;
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** The pen's colour for the strokes from now on; 0: the mosaic pattern. */
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void selectBrush() {
        eraser = false;
    }

    @Override
    public void selectEraser() {
        eraser = true;
    }

    /** Saving puts the applied strokes into the picture itself. */
    @Override
    public void setSaving(boolean saving) {
        if (saving && applied > 0 && picture.getSourceBitmap() != null) {
            picture.setBrushedBitmap(render(picture.getSourceBitmap()));
        }
    }

    @Override
    public void finishEdit() {
        strokes.clear();
        applied = 0;
        release();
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

    /** The size of the mosaic's blocks, in the canvas's pixels. */
    @Override
    public void setMosaicDegree(int degree) {
        this.degree = Math.max(1, degree);
    }

    @Override
    public void cancelEdit() {
        strokes.clear();
        applied = 0;
        refresh();
    }

    @Override
    public void release() {
        touchEnabled = false;
        view.setOnTouchListener(null);
        view.setImageBitmap(picture.getBitmap());
    }

    /** The applied strokes, in the picture's pixels. */
    @Override
    public List<Path> getPaths() {
        List<Path> paths = new ArrayList<>();
        for (int i = 0; i < applied; i++) {
            paths.add(strokes.get(i).path);
        }
        return paths;
    }

    @Override
    public int getStart() {
        return 0;
    }

    @Override
    public int getEnd() {
        return applied;
    }

    /** 1 while the eraser is picked, else 0. */
    @Override
    public int getFlag() {
        return eraser ? 1 : 0;
    }

    /** 2 undo only, 1 redo only, 3 neither, 0 both. */
    private int stepCode() {
        boolean undo = applied > 0;
        boolean redo = applied < strokes.size();
        return undo && redo ? 0 : undo ? 2 : redo ? 1 : 3;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!touchEnabled || picture.getBitmap() == null) {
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
                Stroke stroke = new Stroke();
                stroke.width = brushSize / scale;
                stroke.eraser = eraser;
                stroke.degree = Math.max(2, Math.round(degree / scale));
                stroke.texture = texture;
                stroke.color = color;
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
                Stroke last = strokes.get(applied - 1);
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

    private void refresh() {
        Bitmap shown = picture.getBitmap();
        if (shown != null) {
            view.setImageBitmap(showingOriginal || applied == 0 ? shown : render(shown));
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
        BitmapShader original = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        for (int i = 0; i < applied; i++) {
            Stroke stroke = strokes.get(i);
            paint.setColor(stroke.eraser || stroke.color == 0 ? 0xFF000000 : stroke.color);
            paint.setShader(stroke.eraser ? original : stroke.color != 0 ? null : pattern(source, stroke));
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, paint);
        }
        return out;
    }

    /** The stroke's pattern: its file tiled, else the picture cut into blocks of its degree. */
    private Shader pattern(Bitmap source, Stroke stroke) {
        if (!TextUtils.isEmpty(stroke.texture)) {
            Bitmap tile = BitmapFactory.decodeFile(stroke.texture);
            if (tile != null) {
                return new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        int columns = Math.max(1, (source.getWidth() + stroke.degree - 1) / stroke.degree);
        int rows = Math.max(1, (source.getHeight() + stroke.degree - 1) / stroke.degree);
        Bitmap blocks = Bitmap.createScaledBitmap(source, columns, rows, false);
        Bitmap mosaic = Bitmap.createScaledBitmap(blocks, columns * stroke.degree, rows * stroke.degree, false);
        return new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }
}
