package callback;

import java.util.List;

import history.HistoryEntry;
import items.EffectItem2;

/**
 * Builds the effect items of saved history entries, as LayerListProvider builds them of edit
 * states (the flags are the same).
 */
public interface LayerFactory {
    List<EffectItem2> createLayers(List<HistoryEntry> entries, boolean highlight, boolean addPlaceholder);
}
