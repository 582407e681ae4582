package editor.ui;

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

    /**
     * Applies the effects of one edit state again (undo or redo to a state that only holds
     * effects) and builds their items.
     */
    List<EffectItem2> applyData(List<EffectData> effects, ApplyOptions option);

}
