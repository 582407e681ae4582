/*
 * Reports an applied item by index, with an update flag and its tool type.
 */
package editor.ui;

import edit.EditHistory;

public interface ItemApplyListener {
    void onItemApplied(int index, boolean update, EditHistory.EditToolType item);
}
