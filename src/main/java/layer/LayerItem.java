package layer;

/**
 * A layer job that the canvas hands on for processing (EditorView2.addLayer); only its kinds are
 * made.
 */
public abstract class LayerItem {
}
