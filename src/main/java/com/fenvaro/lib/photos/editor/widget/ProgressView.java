/*
 * Draws a round background centred in the view, the icon inset inside it, and a ring arc for
 * progressValue out of maxValue. Each setter stores its value and invalidates the view, so the
 * next onDraw reads every field fresh. The view calls no listener and takes no touches.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import editor.ui.EditorView2;

/**
 * An effect item's circle: the item's icon in a round background, ringed by an arc for its value
 * out of the maximum, clockwise for a positive value and the other way, in the reverse colour,
 * for a negative one. A selected item's ring is drawn thicker.
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int circleBgColor = 0x33ffffff;
    private int progressColor = 0xffff7043;
    private int reverseProgressColor = 0xff42a5f5;
    private int iconColor = Color.WHITE;
    private EditorView2.BackgroundType typeStyle = EditorView2.BackgroundType.DEFAULT;
    private boolean selected;
    private Drawable icon;
    private int maxValue = 100;
    private int progressValue;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircleBgColor(int color) {
        circleBgColor = color;
        invalidate();
    }

    public void setReverseProgressColor(int color) {
        reverseProgressColor = color;
        invalidate();
    }

    public void setStyleIconColor(int color) {
        iconColor = color;
        invalidate();
    }

    public void setTypeStyle(EditorView2.BackgroundType style) {
        typeStyle = style;
        invalidate();
    }

    public void setSelect(boolean select) {
        selected = select;
        invalidate();
    }

    public void setResource(int resId) {
        Drawable drawable = resId != 0 ? ContextCompat.getDrawable(getContext(), resId) : null;
        // The drawable is mutated so that the colour filter set in onDraw stays on this copy and
        // does not tint other users of the same resource.
        icon = drawable != null ? drawable.mutate() : null;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring width is 2 dp, or 3 dp while selected, turned into pixels by the screen
        // density.
        float stroke = getResources().getDisplayMetrics().density * (selected ? 3 : 2);
        // The diameter gives up one stroke width, so the ring's stroke, which is centred on the
        // oval's edge, stays inside the view. For a 100 x 80 view at density 2 that is not
        // selected: stroke 4, size 76, ring (12, 2, 88, 78).
        float size = Math.min(getWidth(), getHeight()) - stroke;
        ring.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleBgColor);
        canvas.drawOval(ring, paint);
        if (icon != null) {
            // The quarter inset on each side leaves the icon the middle half of the circle.
            int inset = Math.round(size / 4);
            icon.setBounds(Math.round(ring.left) + inset, Math.round(ring.top) + inset,
                    Math.round(ring.right) - inset, Math.round(ring.bottom) - inset);
            // The tint applies only to a style other than DEFAULT. The filter is cleared for
            // DEFAULT because the mutated icon keeps whatever filter it was last given.
            if (typeStyle != EditorView2.BackgroundType.DEFAULT) {
                icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                icon.setColorFilter(null);
            }
            icon.draw(canvas);
        }
        // A zero value draws no ring, and a max of 0 or less is skipped so the sweep never divides
        // by it.
        if (progressValue != 0 && maxValue > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(progressValue > 0 ? progressColor : reverseProgressColor);
            // The sweep starts at the top (-90°) and covers value / max of a full turn. 25 / 100
            // sweeps 90° clockwise, and -50 / 100 sweeps -180°, counter-clockwise.
            canvas.drawArc(ring, -90, 360f * progressValue / maxValue, false, paint);
        }
    }
}
