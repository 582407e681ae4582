/*
 * Toolbar contract: save and undo enabled states, its index, color and height, hiding it, plus
 * notices of a chosen sticker tool, an applied sticker layer and a selected effect type.
 */
package editor.ui;

import model.EffectType;
import element.StickerLayer;
import resource.StickerItem;

public interface ToolbarPanel {
    void setSaveEnabled(boolean enabled);

    void onToolSelected(StickerItem item);

    void setToolbarIndex(int index);

    void setToolbarColor(int color);

    void hideToolbar();

    void setToolbarHeight(int height);

    void onStickerApplied(StickerLayer item);

    void onEffectSelected(EffectType item);

    void setUndoEnabled(boolean enabled);
}
