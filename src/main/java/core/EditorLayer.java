package core;

/**
 * A layer as the editor's layer manager hands it out (LayerManager.getCurrentLayer): a sticker
 * layer, a text layer, a photo layer.
 */
public interface EditorLayer {
}
