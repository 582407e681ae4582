package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import editor.ui.ItemSelectListener;
import items.EffectItem;
import layer.Layer;
import layer.LayerManager;
import processing.AspectRatio;
import processing.SaveConfig;
import stickercontext.TextStickerContext;
import app.textsticker.BaseSticker;

/**
 * The editor's canvas: it shows the photo being edited, fitted and centred, at the aspect ratio
 * the editor gives it (setRadio), and lets two fingers scale the photo while the editor allows it.
 * While a tool's overlay or the white-balance picker is on, touches go to them instead.
 * Over the photo it draws the visible layers of the editor's layer manager, bottom first, in its
 * own coordinates (the photo's zoom applied to them too); a touch on the current layer's text
 * sticker moves, scales and rotates it, and its close handle deletes the layer.
 */
public class EditorView extends FrameLayout implements ItemSelectListener {
    /** The longest side the canvas renders: a common limit of a GPU texture. */
    private static final int MAX_SIZE = 4096;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float radio;
    private float scale = 1f;
    private boolean canScale = true;
    private boolean overlayEnabled;
    private boolean wBalanceMode;
    private ItemSelectListener ratioListener;
    private LayerManager layers;
    private BaseSticker touchedSticker;

    public EditorView(Context context) {
        this(context, null);
    }

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                invalidate();
                return true;
            }
        });
    }

    /**
     * The photo the canvas shows; null shows nothing.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        scale = 1f;
        invalidate();
    }

    /** The editor's layers, drawn over the photo; the canvas is drawn again as they change. */
    public void setLayers(LayerManager layers) {
        this.layers = layers;
        layers.setOnChangeListener(this::postInvalidate);
        postInvalidate();
    }

    private void drawLayers(Canvas canvas) {
        if (layers != null) {
            for (Layer<?, ?> layer : layers.getLayers()) {
                if (layer.isVisible()) {
                    layer.draw(canvas);
                }
            }
        }
    }

    /**
     * The picture with the visible layers drawn on it (a copy), mapped from the canvas onto the
     * picture, which shows on the canvas fitted and centred; the picture itself when no layer
     * is to be drawn or the canvas has no size.
     */
    public Bitmap drawLayers(Bitmap picture) {
        if (layers == null || getWidth() == 0 || getHeight() == 0 || layers.getLayers().isEmpty()) {
            return picture;
        }
        Bitmap composed = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new BaseSticker.PictureCanvas(composed);
        float fit = Math.min(getWidth() * 1f / picture.getWidth(), getHeight() * 1f / picture.getHeight());
        canvas.scale(1 / fit, 1 / fit);
        canvas.translate(-(getWidth() - picture.getWidth() * fit) / 2f, -(getHeight() - picture.getHeight() * fit) / 2f);
        drawLayers(canvas);
        return composed;
    }

    /**
     * The canvas's width to height; 0 or less (or not a number) fills the space it is given.
     */
    public void setRadio(float radio) {
        this.radio = radio > 0 && !Float.isInfinite(radio) ? radio : 0;
        requestLayout();
    }

    /**
     * The editor's preset ratio that the canvas holds, or null when its ratio is none of them.
     */
    public AspectRatio getRatio() {
        for (AspectRatio ratio : AspectRatio.values()) {
            Pair<Integer, Integer> size = SaveConfig.SizePreset.P1920.convert(ratio);
            if (Math.abs(size.first * 1f / size.second - radio) < 0.01f) {
                return ratio;
            }
        }
        return null;
    }

    /** Who hears the ratios the canvas takes (the one-photo controller, which crops to them). */
    public void setRatioListener(ItemSelectListener ratioListener) {
        this.ratioListener = ratioListener;
    }

    /** A ratio picked from the ratio list: the canvas takes it, and tells its ratio listener. */
    @Override
    public void onItemSelected(int index, EffectItem item) {
        if (item != null) {
            setRadio(item.getRatio().getWidth() * 1f / item.getRatio().getHeight());
            if (ratioListener != null) {
                ratioListener.onItemSelected(index, item);
            }
        }
    }

    /** The picture's width as it shows fitted on the canvas; the canvas's while it shows none. */
    public int getEditorWidth() {
        return bitmap == null ? getWidth() : Math.round(bitmap.getWidth() * fit());
    }

    public int getEditorHeight() {
        return bitmap == null ? getHeight() : Math.round(bitmap.getHeight() * fit());
    }

    /** The scale the picture shows at, fitted on the canvas. */
    private float fit() {
        return Math.min(getWidth() * 1f / bitmap.getWidth(), getHeight() * 1f / bitmap.getHeight());
    }

    public int getMaxWidth() {
        return MAX_SIZE;
    }

    public int getMaxHeight() {
        return MAX_SIZE;
    }

    /**
     * Whether two fingers may scale the photo; turning it off puts the photo back to its fitted
     * size.
     */
    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
        if (!canScale && scale != 1f) {
            scale = 1f;
            invalidate();
        }
    }

    public void setOverlayEnabled(boolean overlayEnabled) {
        this.overlayEnabled = overlayEnabled;
    }

    public void setWBalanceMode(boolean wBalanceMode) {
        this.wBalanceMode = wBalanceMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (radio > 0) {
            // The largest box of the ratio that fits the space given.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (height == 0 || width / (float) height > radio) {
                width = height > 0 ? Math.round(height * radio) : width;
                height = height > 0 ? height : Math.round(width / radio);
            } else {
                height = Math.round(width / radio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float fit = Math.min(getWidth() * 1f / bitmap.getWidth(), getHeight() * 1f / bitmap.getHeight()) * scale;
        matrix.setScale(fit, fit);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * fit) / 2f, (getHeight() - bitmap.getHeight() * fit) / 2f);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.save();
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        drawLayers(canvas);
        canvas.restore();
    }

    /**
     * Maps a point of the canvas to the photo's pixels, in place; answers the photo's scale on
     * the canvas, 0 while no photo is drawn.
     */
    public float mapToImage(float[] point) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 0;
        }
        float fit = Math.min(getWidth() * 1f / bitmap.getWidth(), getHeight() * 1f / bitmap.getHeight()) * scale;
        point[0] = (point[0] - (getWidth() - bitmap.getWidth() * fit) / 2f) / fit;
        point[1] = (point[1] - (getHeight() - bitmap.getHeight() * fit) / 2f) / fit;
        return fit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!overlayEnabled && !wBalanceMode && touchSticker(event)) {
            return true;
        }
        if (overlayEnabled || wBalanceMode || !canScale) {
            return false;
        }
        return scaleDetector.onTouchEvent(event);
    }

    /**
     * A gesture that starts on the current layer's visible text sticker goes to the sticker, in
     * the layers' coordinates; one that starts on its close handle deletes the layer.
     */
    private boolean touchSticker(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedSticker = null;
            Layer<?, ?> layer = layers != null ? layers.getCurrentLayer() : null;
            if (layer instanceof TextStickerContext && layer.isVisible() && ((TextStickerContext) layer).getTextSticker() != null) {
                BaseSticker sticker = ((TextStickerContext) layer).getTextSticker();
                float[] point = unzoom(event);
                if (sticker.isOnClose(point[0], point[1])) {
                    layers.removeLayer(layer);
                    return true;
                }
                touchedSticker = sticker.contains(point[0], point[1]) ? sticker : null;
                if (touchedSticker == null) {
                    sticker.setShowHandles(false);
                }
            }
        }
        if (touchedSticker == null) {
            return false;
        }
        MotionEvent unzoomed = MotionEvent.obtain(event);
        Matrix inverse = new Matrix();
        inverse.setScale(1 / scale, 1 / scale, getWidth() / 2f, getHeight() / 2f);
        unzoomed.transform(inverse);
        touchedSticker.onTouchEvent(unzoomed);
        unzoomed.recycle();
        return true;
    }

    private float[] unzoom(MotionEvent event) {
        return new float[]{getWidth() / 2f + (event.getX() - getWidth() / 2f) / scale, getHeight() / 2f + (event.getY() - getHeight() / 2f) / scale};
    }
}
