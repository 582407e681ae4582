package elements;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import layers.BaseLayer;

/**
 * A picture added to the canvas's image layer: its size, its layer and its image. It starts as a
 * square of its size in the middle of its layer, its picture fitted inside; its matrix places it in
 * the layer (moved and scaled by touch).
 */
public class ImageElement extends EditorElement {
    private final int width;
    private final int height;
    private final BaseLayer layer;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Uri imageUri;
    private Bitmap bitmap;

    public ImageElement(int width, int height, BaseLayer layer) {
        this.width = width;
        this.height = height;
        this.layer = layer;
        matrix.setTranslate((layer.getWidth() - width) / 2f, (layer.getHeight() - height) / 2f);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public BaseLayer getLayer() {
        return layer;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /** Takes the picture at the uri (read through the layer's context); an unreadable one draws nothing. */
    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        bitmap = null;
        if (imageUri != null && layer.getContext() != null) {
            try (InputStream in = layer.getContext().getContentResolver().openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                bitmap = null;
            }
        }
        layer.refresh();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /** The element's square as it stands in its layer. */
    public RectF getBounds() {
        RectF bounds = new RectF(0, 0, width, height);
        matrix.mapRect(bounds);
        return bounds;
    }

    public void moveBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    /** Scales the element about its centre. */
    public void scaleBy(float factor) {
        RectF bounds = getBounds();
        matrix.postScale(factor, factor, bounds.centerX(), bounds.centerY());
    }

    /** Draws the picture fitted in the element's square at its matrix. */
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, width, height),
                Matrix.ScaleToFit.CENTER);
        fit.postConcat(matrix);
        canvas.drawBitmap(bitmap, fit, paint);
    }
}
