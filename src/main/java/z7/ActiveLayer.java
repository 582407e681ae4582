package z7;

/**
 * The layer the layer manager has active (LayerManager.getActive); the sticker tool's events act
 * on it when it is a StickerTool.
 */
public interface ActiveLayer {
}
