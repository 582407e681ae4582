/*
 * Reports which EffectItem was selected and at what index.
 */
package editor.ui;

import items.EffectItem;

public interface ItemSelectListener {
    void onItemSelected(int index, EffectItem item);
}
