/*
 * Callbacks for a scale and rotation applied to a list of points, a selected point, raw touches
 * and the end of a touch.
 */
package editor.ui;

import android.view.MotionEvent;

import app.textsticker.PointItem;

import java.util.List;

public interface TransformListener {
    void onTransform(float scale, float rotation, List<PointItem> items);

    void onPointSelected(PointItem item, boolean update);

    void onTouchEvent(MotionEvent event);

    void onTouchEnd();
}
