/*
 * Text sticker panel contract: selection, change and removal events, setters for index, scale and
 * interactivity, plus clear, undo and redo.
 */
package editor.ui;

import app.textsticker.TextSticker;

public interface ItemPanel {
    void onItemSelected(TextSticker item);

    void setItemIndex(int index);

    void setInteractive(boolean interactive);

    void onItemChanged(TextSticker item);

    void onItemRemoved(TextSticker item);

    void setItemScale(float scale);

    void onClear();

    void onUndo();

    void onRedo();
}
