package edit;

/**
 * One layer of the edited photo, as LayerListProvider lists them and LayerListener reports a
 * change.
 */
public class EffectData {
}
