package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the editor's canvas and lets two fingers zoom it and one finger move it, while the editor
 * allows it (a tool that draws on the picture turns this off). A gesture that is cancelled puts
 * the canvas back where the gesture found it; reset puts it back to its own size and place.
 */
public class EditorGestureFrameLayout extends FrameLayout {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 4.0f;

    private final ScaleGestureDetector scaleDetector;
    private boolean canOperate = true;
    private boolean operating;
    private float lastX;
    private float lastY;
    private float startScale = 1.0f;
    private float startX;
    private float startY;

    public EditorGestureFrameLayout(Context context) {
        this(context, null);
    }

    public EditorGestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                View content = getContent();
                if (content == null) {
                    return false;
                }
                float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, content.getScaleX() * detector.getScaleFactor()));
                content.setScaleX(scale);
                content.setScaleY(scale);
                translateWithin(content, content.getTranslationX(), content.getTranslationY());
                return true;
            }
        });
    }

    public void setCanOperate(boolean canOperate) {
        this.canOperate = canOperate;
        if (!canOperate) {
            operating = false;
        }
    }

    /** Whether a finger is moving or zooming the canvas now. */
    public boolean isOperating() {
        return operating;
    }

    /** Ends the gesture in progress; the canvas stays where it is. */
    public void endOperation() {
        operating = false;
    }

    /** Ends the gesture in progress and puts the canvas back where the gesture found it. */
    public void cancelGesture() {
        View content = getContent();
        if (operating && content != null) {
            content.setScaleX(startScale);
            content.setScaleY(startScale);
            content.setTranslationX(startX);
            content.setTranslationY(startY);
        }
        operating = false;
    }

    /** Forgets the gesture in progress, so the next move starts a new one. */
    public void clearGesture() {
        operating = false;
        lastX = 0;
        lastY = 0;
    }

    /** Puts the canvas back to its own size and place. */
    public void reset() {
        operating = false;
        View content = getContent();
        if (content != null) {
            content.setScaleX(1.0f);
            content.setScaleY(1.0f);
            content.setTranslationX(0);
            content.setTranslationY(0);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Two fingers are the canvas's; one finger stays with the child (a sticker, the crop frame)
        // until it is zoomed in and can be moved.
        boolean intercept = canOperate && (ev.getPointerCount() > 1 || operating);
        View content = getContent();
        if (intercept && !operating && content != null) {
            startGesture(content, ev);
        }
        return intercept;
    }

    /** Keeps where the canvas stands and the finger is, as a gesture on it starts. */
    private void startGesture(View content, MotionEvent event) {
        startScale = content.getScaleX();
        startX = content.getTranslationX();
        startY = content.getTranslationY();
        lastX = event.getX();
        lastY = event.getY();
        operating = true;
    }

    /** Moves the canvas to the given translation, kept within the frame at its scale. */
    private void translateWithin(View content, float x, float y) {
        float limitX = getWidth() * (content.getScaleX() - 1) / 2;
        float limitY = getHeight() * (content.getScaleY() - 1) / 2;
        content.setTranslationX(Math.max(-limitX, Math.min(limitX, x)));
        content.setTranslationY(Math.max(-limitY, Math.min(limitY, y)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canOperate) {
            return false;
        }
        View content = getContent();
        if (content == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(content, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (operating && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    // Moving only makes sense on a zoomed canvas; it may not leave the frame.
                    translateWithin(content, content.getTranslationX() + event.getX() - lastX,
                            content.getTranslationY() + event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left keeps moving from where it is, not from where the other one was.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                operating = false;
                break;
            default:
                break;
        }
        return true;
    }
}
