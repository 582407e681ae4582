package edit;

import java.util.ArrayList;
import java.util.List;

import photo.Adjustment;

/**
 * One layer of the edited photo, as LayerListProvider lists them and LayerListener reports a
 * change: the adjustments it applies to the photo.
 */
public class EffectData {
    private final List<Adjustment> adjustments = new ArrayList<>();

    public EffectData() {
    }

    public EffectData(List<Adjustment> adjustments) {
        this.adjustments.addAll(adjustments);
    }

    public List<Adjustment> getAdjustments() {
        return adjustments;
    }
}
