package core;

/**
 * TODO
 */
public class LayerGroup {
}
