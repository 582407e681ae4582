package editor.ui;

import java.util.ArrayList;
import java.util.List;

import edit.EditState;
import edit.EffectData;
import model.ApplyOptions;
import photo.Adjustment;
import items.EffectItem2;

public interface LayerListProvider {
    List<EffectData> getLayers();

    /**
     * Builds items from EditState lists under two flags, while photo items take ApplyOptions
     * instead.
     */
    List<EffectItem2> buildEffectItems(List<EditState> states, boolean highlight, boolean addPlaceholder);
    List<EffectItem2> buildPhotoItems(List<Adjustment> photos, ApplyOptions option);

    /** The picture back to the edit states, as undo and redo step through them: their items. */
    default List<EffectItem2> restoreStates(List<EditState> states, boolean highlight, boolean addPlaceholder) {
        return buildEffectItems(states, highlight, addPlaceholder);
    }

    /**
     * Applies the effects of one edit state again (undo or redo to a state that only holds
     * effects): the items of all their adjustments.
     */
    default List<EffectItem2> applyData(List<EffectData> effects, ApplyOptions option) {
        List<Adjustment> adjustments = new ArrayList<>();
        for (EffectData effect : effects) {
            adjustments.addAll(effect.getAdjustments());
        }
        return buildPhotoItems(adjustments, option);
    }

}
