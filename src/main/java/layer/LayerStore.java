package layer;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The layer the processing service keeps for each image, found by the image's uri.
 */
public class LayerStore {
    private final Map<Uri, Layer> layers = new HashMap<>();

    public synchronized Layer findLayer(Uri uri) {
        return layers.get(uri);
    }

    public synchronized void putLayer(Uri uri, Layer layer) {
        layers.put(uri, layer);
    }
}
