/*
 * A photo and an outline given as path data are kept; shapeBounds picks the centred square of the
 * photo, and outline scales the 100 x 100 path onto any rectangle. onDraw fits the photo to the
 * view and maps that square through the same fit to draw the outline over it. save instead maps
 * the outline onto a bitmap of the square's size, clips to it and copies the photo in. The
 * listener hears of a saved file with its outline and bounds, of a failed save, and of a cleared
 * outline.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.PathParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import style.CutoutStyle;

/**
 * The cutout by shape: the photo fitted with the chosen outline, as large as fits, over its
 * centre; a save cuts the photo to the outline (transparent outside) into a PNG in the cache.
 */
public class ShapeView extends View {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /**
     * Outline path data in a 100 x 100 box, or null when no shape is chosen.
     */
    private String pathData;
    private String saveName = "shape";
    private ShapeViewListener listener;

    public interface ShapeViewListener {
        void onShapeSaved(Bitmap bitmap, String path, CutoutStyle shapeInfo);

        void onShapeSaveFailed();

        default void onShapeCleared(int size) {
        }
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(3f);
    }

    public void setShapeViewListener(ShapeViewListener listener) {
        this.listener = listener;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** The outline as SVG path data in a 100 x 100 box; null clears it. */
    public void setShapePath(String pathData) {
        this.pathData = pathData;
        // Clearing reports a size of 0 to the listener; setting a path reports nothing.
        if (pathData == null && listener != null) {
            listener.onShapeCleared(0);
        }
        invalidate();
    }

    public void restoreShape(CutoutStyle style) {
        if (style != null) {
            setShapePath(style.getPathData());
        }
    }

    public void save() {
        // Without a photo or an outline there is nothing to cut, and the save fails.
        if (bitmap == null || pathData == null) {
            if (listener != null) listener.onShapeSaveFailed();
            return;
        }
        // For a 4000 x 3000 photo this is the square (500, 0, 3500, 3000), so the result is 3000 x
        // 3000 and the outline is scaled 30 times.
        RectF bounds = shapeBounds(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Path outline = outline(new RectF(0, 0, result.getWidth(), result.getHeight()));
        // Pixels outside the outline are never drawn and stay transparent; the photo is shifted so
        // the square's corner lands at the origin.
        canvas.clipPath(outline);
        canvas.drawBitmap(bitmap, -bounds.left, -bounds.top, bitmapPaint);
        // Every save under the same name overwrites one file.
        File file = new File(getContext().getCacheDir(), saveName + "_shape.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            if (listener != null) listener.onShapeSaveFailed();
            return;
        }
        // The style carries the path data and the square in photo pixels.
        if (listener != null) listener.onShapeSaved(result, file.getPath(), new CutoutStyle(pathData, bounds));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The same centred fit as the cutout canvas, so the square mapped through it lands over
        // the same part of the photo on screen.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (pathData != null) {
            RectF bounds = shapeBounds(bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(bounds);
            canvas.drawPath(outline(bounds), outlinePaint);
        }
    }

    /** The largest square of the picture, centred: where the 100 x 100 outline is cut. */
    private static RectF shapeBounds(int width, int height) {
        float side = Math.min(width, height);
        return new RectF((width - side) / 2f, (height - side) / 2f, (width + side) / 2f, (height + side) / 2f);
    }

    private Path outline(RectF bounds) {
        // The path is parsed again on each call, so the transform changes no shared path; x and y
        // scale separately, and a square keeps the outline's proportions.
        Path path = PathParser.createPathFromPathData(pathData);
        Matrix matrix = new Matrix();
        matrix.setScale(bounds.width() / 100f, bounds.height() / 100f);
        matrix.postTranslate(bounds.left, bounds.top);
        path.transform(matrix);
        return path;
    }
}
