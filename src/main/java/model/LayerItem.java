package model;

/**
 * TODO
 */
public class LayerItem {
}
