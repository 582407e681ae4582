package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The download button while a sticker group downloads: its text (the percent, then "done") over a
 * bar filled to the progress, 0 to 100.
 */
public class DownLoadProgressView extends AppCompatTextView {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public DownLoadProgressView(Context context) {
        this(context, null);
    }

    public DownLoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0x6633B5E5);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), barPaint);
        super.onDraw(canvas);
    }
}
