/*
 * Mask layer callbacks for add and delete, a transform from a source to a destination rectangle,
 * and interactivity.
 */
package editor.ui;

import android.graphics.RectF;

import element.MaskLayer;

public interface LayerEditor {
    void onLayerAdded(MaskLayer layer);

    void onLayerTransformed(RectF src, RectF dst, MaskLayer mask, boolean crop,boolean free);

    void onLayerDeleted(MaskLayer layer);

    void setInteractive(boolean enabled);
}
