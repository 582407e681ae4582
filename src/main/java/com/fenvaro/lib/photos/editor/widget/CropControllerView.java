package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import crop.CropData;
import editor.ui.CropPanel;
import element.MaskLayer;

/**
 * The crop frame over the editor's canvas. While cropping it shows the crop rectangle with the
 * rest of the photo dimmed, and a finger drags its corners and edges; a confirmed crop becomes the last crop and goes to the listener (the
 * photo's controller), which cuts the picture to it. It also keeps the mask layers the panels add.
 */
public class CropControllerView extends View implements CropPanel {

    /**
     * Told of each crop that is set with an update or confirmed, in the coordinates of the frame,
     * which lies over the canvas and is the given size.
     */
    public interface OnCropParamsChangeListener {
        void onCropParamsChanged(RectF crop, int viewWidth, int viewHeight);
    }

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cropRect = new RectF();
    private final RectF lastCropRect = new RectF();
    private final List<MaskLayer> maskLayers = new ArrayList<>();
    private OnCropParamsChangeListener listener;
    private MaskLayer selectedLayer;
    private boolean cropping;
    private boolean cropLocked;
    private int saveImageSize;
    private float keptRatio;
    private int pictureWidth;
    private int pictureHeight;
    /** The edges a finger holds: left, top, right, bottom. */
    private final boolean[] held = new boolean[4];

    public CropControllerView(Context context) {
        this(context, null);
    }

    public CropControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnCropParamsChangeListener(OnCropParamsChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The crop being made; until one is set or dragged, the picture as the view shows it, fitted
     * and centred (the whole view while the picture's size is unknown), at the view's size now.
     */
    public RectF getCropRectF() {
        if (cropRect.isEmpty() && pictureWidth > 0 && pictureHeight > 0) {
            float fit = Math.min(getWidth() / (float) pictureWidth, getHeight() / (float) pictureHeight);
            // Not below 0: the fit can overshoot the view by a float's rounding.
            float left = Math.max(0, (getWidth() - pictureWidth * fit) / 2);
            float top = Math.max(0, (getHeight() - pictureHeight * fit) / 2);
            return new RectF(left, top, getWidth() - left, getHeight() - top);
        } else if (cropRect.isEmpty()) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        return new RectF(cropRect);
    }

    /** The last confirmed crop; empty (width 0) before the first. */
    public RectF getLastCropRect() {
        return new RectF(lastCropRect);
    }

    /** The width to height the frame keeps (the ratio picked under Ratio); 0 while it keeps none. */
    public float getCropRatio() {
        return keptRatio;
    }

    /** The width to height the frame keeps while it is dragged; 0 or less keeps none. */
    public void setCropRatio(float ratio) {
        keptRatio = ratio;
    }

    /** The size of the picture being cut: the frame lies on the whole of it again. */
    public void setPictureSize(int width, int height) {
        pictureWidth = width;
        pictureHeight = height;
        cropRect.setEmpty();
        invalidate();
    }

    /** The longer side of the saved picture, which the crop is cut at. */
    public void setSaveImageSize(int saveImageSize) {
        this.saveImageSize = saveImageSize;
    }

    @Override
    public void setCropState(boolean crop) {
        cropping = crop;
        invalidate();
    }

    @Override
    public void setCropRect(RectF clip, boolean update) {
        if (clip == null || (cropLocked && !update)) {
            return;
        }
        cropRect.set(clip);
        invalidate();
        if (update && listener != null) {
            listener.onCropParamsChanged(new RectF(cropRect), getWidth(), getHeight());
        }
    }

    @Override
    public void setCropLocked(boolean locked) {
        cropLocked = locked;
    }

    @Override
    public void onLayerAdded(MaskLayer item) {
        maskLayers.add(item);
        selectedLayer = item;
    }

    @Override
    public void onLayerSelected(MaskLayer item) {
        selectedLayer = maskLayers.contains(item) ? item : null;
    }

    @Override
    public void onLayerRemoved(MaskLayer item) {
        maskLayers.remove(item);
        if (selectedLayer == item) {
            selectedLayer = null;
        }
    }

    @Override
    public void onCropChanged(CropData item) {
        invalidate();
    }

    @Override
    public void onCropConfirm() {
        lastCropRect.set(getCropRectF());
        cropping = false;
        invalidate();
        if (listener != null) {
            listener.onCropParamsChanged(new RectF(lastCropRect), getWidth(), getHeight());
        }
    }

    /**
     * While cropping, a finger put within a grip of the frame's corner or edge drags it, the frame
     * staying within the view and two grips wide and high; with a kept ratio the height follows
     * the width (the width the height, for the top or bottom edge alone).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropping) {
            return false;
        }
        RectF crop = getCropRectF();
        float x = event.getX();
        float y = event.getY();
        float grip = 24 * getResources().getDisplayMetrics().density;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            boolean acrossX = x > crop.left - grip && x < crop.right + grip;
            boolean acrossY = y > crop.top - grip && y < crop.bottom + grip;
            held[0] = acrossY && Math.abs(x - crop.left) < grip;
            held[2] = acrossY && !held[0] && Math.abs(x - crop.right) < grip;
            held[1] = acrossX && Math.abs(y - crop.top) < grip;
            held[3] = acrossX && !held[1] && Math.abs(y - crop.bottom) < grip;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (held[0]) crop.left = Math.min(x, crop.right - 2 * grip);
            if (held[2]) crop.right = Math.max(x, crop.left + 2 * grip);
            if (held[1]) crop.top = Math.min(y, crop.bottom - 2 * grip);
            if (held[3]) crop.bottom = Math.max(y, crop.top + 2 * grip);
            if (keptRatio > 0 && (held[0] || held[2])) {
                if (held[1]) {
                    crop.top = crop.bottom - crop.width() / keptRatio;
                } else {
                    crop.bottom = crop.top + crop.width() / keptRatio;
                }
            } else if (keptRatio > 0 && (held[1] || held[3])) {
                crop.right = crop.left + crop.height() * keptRatio;
            }
            if (crop.left >= 0 && crop.top >= 0 && crop.right <= getWidth() && crop.bottom <= getHeight()) {
                cropRect.set(crop);
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropping) {
            return;
        }
        RectF crop = getCropRectF();
        canvas.drawRect(0, 0, getWidth(), crop.top, dimPaint);
        canvas.drawRect(0, crop.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, getWidth(), crop.bottom, dimPaint);
        canvas.drawRect(crop, framePaint);
    }
}
