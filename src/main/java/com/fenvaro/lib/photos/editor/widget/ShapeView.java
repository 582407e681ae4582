package com.fenvaro.lib.photos.editor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The floating copy of a canvas item that follows the finger while the item is dragged to another
 * place. It is laid over the activity's content, centred on the touch point, and goes away when
 * the finger lifts.
 */
public class ShapeView extends View {
    private final RectF bounds = new RectF();
    private final RectF drawRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final int offsetTop;
    private final float scale;
    private float centerX;
    private float centerY;
    private Bitmap bitmap;
    private ShapeViewListener listener;

    public interface ShapeViewListener {
        /** The drag ended. */
        void onFinish();
    }

    /**
     * @param bounds the item's bounds on the canvas, whose size the copy takes
     * @param x the screen x of the copy's centre
     * @param y the screen y of the copy's centre
     * @param offsetTop the height above the content that screen y counts and the content does not
     * @param scale the copy's size against the item's
     */
    public ShapeView(Context context, RectF bounds, float x, float y, int offsetTop, float scale) {
        super(context);
        this.bounds.set(bounds);
        this.centerX = x;
        this.centerY = y;
        this.offsetTop = offsetTop;
        this.scale = scale;
        paint.setAlpha(200);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setShapeViewListener(ShapeViewListener listener) {
        this.listener = listener;
    }

    /** Places the copy at its centre, at its size. */
    public void prepare() {
        float halfWidth = bounds.width() * scale / 2;
        float halfHeight = bounds.height() * scale / 2;
        float y = centerY - offsetTop;
        drawRect.set(centerX - halfWidth, y - halfHeight, centerX + halfWidth, y + halfHeight);
        invalidate();
    }

    /** Lays the copy over the activity's content. */
    public void show() {
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            if (content != null) {
                content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /** Starts the drag: the copy shows. */
    public void start() {
        show();
    }

    /** Takes the copy off the screen. */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Moves the copy with the finger, fully opaque while it is over a place that takes it
     * (overTarget); when the finger lifts the drag ends: the listener hears it and the copy goes.
     */
    public void handleTouch(MotionEvent event, boolean overTarget) {
        centerX = event.getRawX();
        centerY = event.getRawY();
        paint.setAlpha(overTarget ? 255 : 200);
        prepare();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                listener.onFinish();
            }
            dismiss();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, drawRect, paint);
        }
    }
}
