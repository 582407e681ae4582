/*
 * Crop panel contract: it toggles crop state and lock, sets the crop rectangle, and receives mask
 * layer add, select and remove events and crop changes.
 */
package editor.ui;

import android.graphics.RectF;

import crop.CropData;
import element.MaskLayer;

public interface CropPanel {
    void setCropState(boolean crop);
    void setCropRect(RectF clip, boolean update);
    void setCropLocked(boolean locked);

    void onLayerAdded(MaskLayer item);

    void onLayerSelected(MaskLayer item);

    void onLayerRemoved(MaskLayer item);

    void onCropChanged(CropData item);

    void onCropConfirm();
}
