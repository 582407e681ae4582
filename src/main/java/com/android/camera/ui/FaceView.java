/*
 * Overlay view that receives face arrays from the camera and focus-state callbacks from the UI
 * controller, and outlines each face in onDraw. Drawing is skipped while setBlockDraw has blocked
 * it, after stopDetection until the next setFaces, and whenever no faces are held. Locking focus
 * changes the outline colour, and the other focus calls set it back to opaque white.
 */
package com.android.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import com.android.camera.CameraUiController;

/**
 * Draws the faces the camera detects, in preview coordinates, and the focus state on them.
 */
public class FaceView extends View implements OverlayView, CameraUiController.FaceListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    private Camera.Face[] faces;
    private int displayOrientation;
    private boolean blocked;
    private boolean pause;
    private int color = 0xFFFFFFFF;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is 3 dp, converted to pixels for this screen.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public boolean hasFace() {
        return faces != null && faces.length > 0;
    }

    public void setFaces(Camera.Face[] faces) {
        pause = false;
        this.faces = faces;
        invalidate();
    }

    public void setDisplayOrientation(int orientation) {
        displayOrientation = orientation;
    }

    public void setBlockDraw(boolean block) {
        blocked = block;
    }

    public void stopDetection() {
        pause = true;
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void clear() {
        color = 0xFFFFFFFF;
        faces = null;
        invalidate();
    }

    @Override
    public void setFocusVisible(boolean visible) {
        color = 0xFFFFFFFF;
        invalidate();
    }

    @Override
    public void setFocusLocked(boolean locked) {
        color = locked ? 0xFF4CAF50 : 0xFFFFFFFF;
        invalidate();
    }

    @Override
    public void endFocus() {
        color = 0xFFFFFFFF;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (blocked || pause || !hasFace()) {
            return;
        }
        // Face rects run from -1000 to 1000 on the sensor; map them onto this view.
        matrix.setScale(getWidth() / 2000f, getHeight() / 2000f);
        matrix.postRotate(displayOrientation, getWidth() / 2f, getHeight() / 2f);
        // preTranslate applies first, shifting sensor coordinates into 0 to 2000. The scale then
        // maps that range onto the view, and the rotation turns it about the centre by
        // displayOrientation. For example, in a 1000-wide view with orientation 0, a left edge of
        // -500 becomes 500 and then 250.
        matrix.preTranslate(1000f, 1000f);
        paint.setColor(color);
        for (Camera.Face face : faces) {
            // The one rect field is reused for every face, so onDraw makes no new objects.
            rect.set(face.rect);
            matrix.mapRect(rect);
            canvas.drawRect(rect, paint);
        }
    }
}
