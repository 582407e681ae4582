/*
 * View group that draws a rule-of-thirds grid over its children when enabled through
 * setGuidesLine. The stroke width comes from a dimension resource read in the constructor, and the
 * paint is built lazily on the first draw that shows the grid.
 */
package com.android.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Overlay that can draw rule-of-thirds grid lines over the preview.
 */
public class FocusOverlay extends ViewGroup {

    private final Context context;
    private boolean showGuides = false;
    private Paint guidePaint;
    private final float guideStrokeWidth;

    public FocusOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        guideStrokeWidth = context.getResources().getDimension(2131165952);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void drawGuides(Canvas canvas, Paint paint) {
        int w = getWidth();
        int h = getHeight();

        // Integer division places two lines each way at a third and two thirds: for 1080 by 1920,
        // the verticals fall at 360 and 720 and the horizontals at 640 and 1280.
        int hOffset = h / 3;
        int wOffset = w / 3;

        canvas.drawLine(0, hOffset, w, hOffset, paint);
        canvas.drawLine(0, hOffset * 2, w, hOffset * 2, paint);
        canvas.drawLine(wOffset, 0, wOffset, h, paint);
        canvas.drawLine(wOffset * 2, 0, wOffset * 2, h, paint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the grid lines appear on top of them.
        super.dispatchDraw(canvas);
        if (showGuides) {
            if (guidePaint == null) {
                guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                guidePaint.setColor(getResources().getColor(2131101003));
                guidePaint.setStrokeWidth(guideStrokeWidth);
            }
            drawGuides(canvas, guidePaint);
        }
    }

    /**
     * Shows/hides the grid lines.
     *
     * @param value show/hide grid lines
     */
    public void setGuidesLine(boolean value) {
        showGuides = value;
        // postInvalidate schedules a redraw and works from non-UI threads as well.
        postInvalidate();
    }
}
