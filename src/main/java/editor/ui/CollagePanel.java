/*
 * Collage panel contract: it picks a layout by index and tool type, counts photos against a
 * maximum, adds, removes, replaces and clears photos, exposes the collage items, and sets spacing
 * and dragging.
 */
package editor.ui;

import java.util.List;

import edit.EditHistory;
import element.CollageItem;
import photo.Adjustment;

public interface CollagePanel {
    void setLayout(int index, EditHistory.EditToolType type, boolean update);

    void setProcessing(boolean processing);
    int getPhotoCount();
    int getMaxCount();
    int getSelectedCount(boolean all);
    void onPhotoSelected(Adjustment item);
    void removePhoto(Adjustment item);

    void clearPhotos();

    void onPhotoRemoved();

    void replacePhoto(Adjustment item, int position);

    List<CollageItem> getItems();

    void refreshLayout();

    void setDraggable(boolean draggable);

    void setSpacing(float spacing);
}
