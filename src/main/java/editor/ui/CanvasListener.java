/*
 * Canvas callbacks for a tapped layer, a changed stroke item, raw touch events and a picked image
 * Uri.
 */
package editor.ui;

import android.net.Uri;
import android.view.MotionEvent;

import app.textsticker.StrokeItem;
import layer.LayerItem;

public interface CanvasListener {
    void onLayerTapped(LayerItem item);
    void onElementChanged(StrokeItem item, boolean update);

    void onTouchEvent(MotionEvent event);

    void onUriPicked(Uri uri);
}
