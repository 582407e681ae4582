package com.fenvaro.lib.photos.editor.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;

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
public class MosaicBrush extends StrokeBrush<MosaicBrush.MosaicStroke> implements CurveCallback {
    private float brushSize = 30f;
    private int degree = 10;
    private String texture = "";
    private int color;
    private boolean eraser;
    private boolean touchEnabled;
    private boolean showingOriginal;

    static class MosaicStroke extends StrokeBrush.Stroke {
        boolean eraser;
        int degree;
        String texture;
        int color;
    }

    @SuppressLint("ClickableViewAccessibility")
    public MosaicBrush(EditorView view, SingleController picture, LayerListener host) {
        super(view, picture, host);
        view.setOnTouchListener(this);
    }

    @Override
    public void showOriginal(boolean show) {
        showingOriginal = show;
        refresh();
    }

    @Override
    boolean showsStrokes() {
        return !showingOriginal;
    }

    @Override
    boolean drawing() {
        return touchEnabled;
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
        clearStrokes();
        release();
    }

    /** The size of the mosaic's blocks, in the canvas's pixels. */
    @Override
    public void setMosaicDegree(int degree) {
        this.degree = Math.max(1, degree);
    }

    @Override
    public void cancelEdit() {
        clearStrokes();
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
        return appliedPaths();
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

    @Override
    MosaicStroke newStroke(float scale) {
        MosaicStroke stroke = new MosaicStroke();
        stroke.width = brushSize / scale;
        stroke.eraser = eraser;
        stroke.degree = Math.max(2, Math.round(degree / scale));
        stroke.texture = texture;
        stroke.color = color;
        return stroke;
    }

    @Override
    void prepare(Paint paint, Bitmap source, MosaicStroke stroke) {
        paint.setColor(stroke.eraser || stroke.color == 0 ? 0xFF000000 : stroke.color);
        paint.setShader(stroke.eraser ? new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                : stroke.color != 0 ? null : pattern(source, stroke));
    }

    /** The stroke's pattern: its file tiled, else the picture cut into blocks of its degree. */
    private Shader pattern(Bitmap source, MosaicStroke stroke) {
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
