package render;

/**
 * TODO
 */
public class LayerRenderer {
}
