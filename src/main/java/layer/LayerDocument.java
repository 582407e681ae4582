package layer;

import java.util.List;

/**
 * The layers of a picture in drawing order, as the layer list (LayerPopupWindow) shows and
 * reorders them: index 0 is the photo itself.
 */
public interface LayerDocument {
    List<Layer<?, ?>> getLayers();

    /** Moves the layer, found at fromIndex of getLayers, to toIndex. */
    void moveLayer(Layer<?, ?> layer, int fromIndex, int toIndex);

    void removeLayer(Layer<?, ?> layer);
}
