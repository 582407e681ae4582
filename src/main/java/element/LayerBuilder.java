package element;

/**
 * TODO
 */
public class LayerBuilder {
}
