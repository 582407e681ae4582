package layer;

/**
 * The layer manager of the editor's canvas: the layers and controllers of the picture being
 * edited (LayerManager).
 */
public class EditorLayerManager extends LayerManager {
}
