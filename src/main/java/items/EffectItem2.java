package items;

/**
 * An effect job built from edit states or photos by LayerListProvider, which the editor shows and
 * processes.
 */
public class EffectItem2 {
}
