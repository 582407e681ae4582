/*
 * Callbacks for raw touch events, the end of a touch, and shape item changes.
 */
package editor.ui;

import android.view.MotionEvent;

import app.textsticker.ShapeItem;

public interface GestureListener {
    void onTouchEvent(MotionEvent event);
    void onTouchEnd();
    void onShapeChanged(ShapeItem item, boolean update);
}
