package effect;

/**
 * A free-collage layout, as EffectLoaderPanel's loader lists them.
 */
public class EffectInfo {
}
