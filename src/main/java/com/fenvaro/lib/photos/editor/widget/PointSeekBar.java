/*
 * Draws five points evenly across the width and lets a tap pick one. When the finger lifts, the
 * touch x is turned into a slot index from 0 to 4, which is stored, redrawn and passed to the
 * listener. Calling setSelectPosition moves the highlight without calling the listener.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of brush-size points: a tap picks the nearest one, which is drawn larger in the select
 * colour, and the listener gets its position.
 */
public class PointSeekBar extends View {

    public interface PointSeekBarListener {
        void onRadiusChanged(int value);
    }

    private static final int POINT_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointSeekBarListener listener;
    private int selectPosition;
    private int selectColor = 0xFFFFFFFF;

    public PointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointSeekBar(PointSeekBarListener listener) {
        this.listener = listener;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        invalidate();
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // The x scaled by the point count over the width gives the slot: for a width of 500, x
            // = 430 gives 4300 / 500 = 8.6, so slot 4. A touch left of the view or past its right
            // edge is clamped to 0 or 4.
            int position = Math.min(POINT_COUNT - 1, Math.max(0, (int) (event.getX() * POINT_COUNT / getWidth())));
            setSelectPosition(position);
            if (listener != null) listener.onRadiusChanged(position);
        }
        // Every event is claimed, so the view keeps getting the gesture through to ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) POINT_COUNT;
        for (int i = 0; i < POINT_COUNT; i++) {
            paint.setColor(i == selectPosition ? selectColor : 0xFF808080);
            // The radius grows with the slot (3, 5, 7, 9, 11 px), and the selected point gets 2
            // more.
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, 3 + i * 2 + (i == selectPosition ? 2 : 0), paint);
        }
    }
}
