package com.android.camera;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.android.camera.ui.RenderOverlay;
import com.android.camera.ui.SettingsPanel;
import com.android.camera.ui.ZoomControl;

/**
 * Turns touches on the preview overlay into a tap (focus there), a long press (settings panel at
 * that point) and a pinch (zoom). Nothing passes while the settings panel is open.
 */
public class GestureController {

    public interface TouchListener {
        void onViewTouched(View view, int x, int y);
    }

    public interface GestureListener {
        void showMenuAt(int x, int y);

        void hideFaces();

        void stopFaceDetection();
    }

    private final TouchListener touchListener;
    private final ZoomControl zoomControl;
    private final SettingsPanel panel;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private GestureListener listener;
    private View overlay;
    private boolean enabled = true;
    private boolean zoomEnabled;

    public GestureController(Context context, TouchListener touchListener, ZoomControl zoomControl, SettingsPanel panel) {
        this.touchListener = touchListener;
        this.zoomControl = zoomControl;
        this.panel = panel;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                touchListener.onViewTouched(overlay, (int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.showMenuAt((int) e.getX(), (int) e.getY());
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (!zoomEnabled) {
                    return false;
                }
                if (listener != null) {
                    listener.hideFaces();
                }
                zoomControl.onScaleBegin();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomControl.onScale(detector.getScaleFactor());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                zoomControl.onScaleEnd();
            }
        });
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    /** The view whose touches these are; taps are reported on it. */
    public void attachTo(RenderOverlay overlay) {
        this.overlay = overlay;
    }

    /** Returns whether the event was taken as a gesture. */
    public boolean dispatchTouch(MotionEvent event) {
        if (!enabled || panel.isPanelShowing()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (scaleDetector.isInProgress()) {
            return true;
        }
        return gestureDetector.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
