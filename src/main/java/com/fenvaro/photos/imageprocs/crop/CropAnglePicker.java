/*
 * Dial that lets the user set a straightening angle between -45 and 45 degrees by dragging around
 * a circle. onLayout sizes the circle and a fixed triangular pointer, and onDraw draws labels
 * every 10 degrees and dots every 2 degrees, all turned by the current angle. Each single-finger
 * move turns the drag step into degrees around the center, adds it to the angle, clamps the total
 * and reports it to the listener.
 */
package com.fenvaro.photos.imageprocs.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import util.GeometryUtils;

public class CropAnglePicker extends View {
    private Path pointerPath;
    private float centerX;
    private float centerY;
    private Paint paint;
    private float radius;
    /**
     * Accumulated rotation in degrees, kept within [-45, 45] by onTouchEvent.
     */
    private float angle = 0;
    /**
     * Position from the previous touch event, updated on every event, so each move measures only
     * the step since the last one.
     */
    private int lastX;
    private int lastY;
    private Resources resources;
    /**
     * Rotation by angle around the center; it turns the scale but not the pointer.
     */
    private Matrix rotationMatrix = new Matrix();
    private OnAngleChangedListener listener;

    public CropAnglePicker(Context context) {
        super(context);
        pointerPath = new Path();
        initPaint(context);
    }

    public CropAnglePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointerPath = new Path();
        initPaint(context);
    }

    public CropAnglePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pointerPath = new Path();
        initPaint(context);
    }

    private void initPaint(Context context) {
        resources = context.getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(30f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(0.2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The scale is drawn under the rotation, and the pointer after restoring, so the pointer
        // stays fixed while the scale turns.
        int rotationCount = canvas.save();
        canvas.concat(rotationMatrix);
        int space = 10;
        for (int degree = 0; degree < 360; degree += space) {
            int degreeCount = canvas.save();
            // Every label is drawn at the same spot and turned by -degree around the center, which
            // puts it just inside the large dot for that degree; labels from 180 up show negative
            // values. Example: degree 350 is labelled -10.
            canvas.rotate(-degree, centerX, centerY);
            if (degree < 180) {
                canvas.drawText(String.valueOf(degree), centerX, getHeight() - 96, paint);
            } else {
                canvas.drawText(String.valueOf(degree - 360), centerX, getHeight() - 96, paint);
            }
            canvas.restoreToCount(degreeCount);
        }
        // The dot for degree d is at (centerX + r sin d, centerY + r cos d); every fifth dot, one
        // per 10 degrees, is drawn larger to match a label.
        for (int degree = 0; degree < 360; degree += 2) {
            float x = centerX + radius * (float) Math.sin(Math.toRadians(degree));
            float y = centerY + radius * (float) Math.cos(Math.toRadians(degree));
            if (degree % 10 == 0) {
                canvas.drawCircle(x, y, 5, paint);
            } else {
                canvas.drawCircle(x, y, 1, paint);
            }
        }
        canvas.restoreToCount(rotationCount);
        canvas.drawPath(pointerPath, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // The circle's lowest point sits 86 px above the view's bottom, so only an arc shows.
        // Example: a 1080x300 view gives radius 540 and center (540, -326).
        if (height > width) {
            throw new IllegalStateException("It's part of a circle, so it's wider than taller.");
        }
        radius = width / 2;
        centerX = radius;
        centerY = height - radius - 86;
        pointerPath.reset();
        // Apex 66 px above the bottom, 20 px below the circle's lowest point, with a 30 px wide
        // base 15 px further down, so the triangle points up at the scale.
        pointerPath.moveTo(radius, height - 66);
        pointerPath.lineTo(radius - 15, height - 66 + 15);
        pointerPath.lineTo(radius + 15, height - 66 + 15);
        pointerPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                int count = event.getPointerCount();
                // Moves with more than one finger do not rotate but still update lastX and lastY.
                if (count == 1) {
                    float rotation = GeometryUtils.getRotationAngle(centerX, centerY, lastX, lastY, currentX, currentY);
                    //Right rotation control value range
                    angle = (angle + rotation) % 360;
                    if (angle >= 45) {
                        angle = 45;
                    } else if (angle <= -45) {
                        angle = -45;
                    }
                    rotationMatrix.setRotate(angle, centerX, centerY);
                    postInvalidate();
                    if (listener != null)
                        listener.onAngleChanged(angle);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                postInvalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // getAction keeps the pointer index bits, so this case matches only when pointer 0
                // lifts; the pointer at index 1 stays down and becomes the next reference point.
                currentX = (int) event.getX(1);
                currentY = (int) event.getY(1);
                break;
            }
        }
        lastX = currentX;
        lastY = currentY;
        // Returning true takes the whole gesture, so move events keep arriving.
        return true;
    }

    /**
     * Receives the clamped angle after each single-finger move.
     */
    protected interface OnAngleChangedListener {
        void onAngleChanged(float degree);
    }

    public void setOnAngleChangedListener(OnAngleChangedListener listener) {
        this.listener = listener;
    }
}
