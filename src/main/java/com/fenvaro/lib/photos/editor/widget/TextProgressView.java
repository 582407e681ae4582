/*
 * Draws a horizontal track with rounded room at each end, a filled part up to the progress and a
 * thumb. The thumb's centre travels from one radius (half the height) in from the left edge to one
 * radius in from the right. A touch maps its x back through the same range to a value, which is
 * clamped into 0..max and reported to the listener as touch, change and release.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider of the text panel's shadow (blur and offset): a track, the filled part up to the
 * progress and a round thumb. Touching it, dragging the value and letting go are reported to its
 * listener.
 */
public class TextProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    private int progressColor = Color.WHITE;
    private int bgColor = Color.GRAY;
    private int thumbColor = Color.WHITE;
    private SeekBarProgressClickListener listener;

    public interface SeekBarProgressClickListener {
        void onProgressTouch(TextProgressView progressView, int progress);

        void onProgressValueChanged(TextProgressView progressView, int value);

        void onProgressRelease(TextProgressView progressView, int progress);
    }

    public TextProgressView(Context context) {
        this(context, null);
    }

    public TextProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        // The max is kept at 1 or more so thumbX and the touch mapping never divide by zero, and
        // the current progress is clamped again to the new max.
        this.max = Math.max(1, max);
        setProgress(progress);
    }

    public void setProgress(int progress) {
        // Any value, from code or from a touch, is clamped into 0..max.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    public void setSeekBarProgressClickListener(SeekBarProgressClickListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return getHeight() / 2f;
    }

    private float thumbX() {
        // For a width of 300, a height of 40, max 100 and progress 50: 20 + 260 * 50 / 100 = 150.
        return radius() + (getWidth() - 2 * radius()) * progress / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 3f);
        paint.setColor(bgColor);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        paint.setColor(progressColor);
        canvas.drawLine(radius(), y, thumbX(), y, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(thumbX(), y, radius() * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The track is floored at 1 px so a view narrower than its height cannot divide by zero or
        // a negative length.
        float track = Math.max(1f, getWidth() - 2 * radius());
        // This is the inverse of thumbX: x = 85 in a 300 x 40 view gives (85 - 20) / 260 * 100 =
        // 25. An x off the track yields an out-of-range value that setProgress clamps.
        int value = Math.round((event.getX() - radius()) / track * max);
        switch (event.getAction()) {
            // With no break, a touch-down reports the touch and then runs the move case, so the
            // thumb jumps to the finger and the down event is claimed.
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onProgressTouch(this, progress);
                }
            case MotionEvent.ACTION_MOVE:
                int old = progress;
                setProgress(value);
                // A change is reported only when the clamped progress really differs, so dragging
                // past either end stays quiet.
                if (listener != null && progress != old) {
                    listener.onProgressValueChanged(this, progress);
                }
                return true;
            // Lifting or cancelling reports the final progress.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onProgressRelease(this, progress);
                }
                return true;
        }
        // Other actions fall to View's default handling.
        return super.onTouchEvent(event);
    }
}
