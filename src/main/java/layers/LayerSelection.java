package layers;

/**
 * TODO
 */
public interface LayerSelection {
}
