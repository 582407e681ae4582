package layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.Arrays;

import z7.Photo;

/**
 * The editor's layers in drawing order, as the layer list shows and reorders them, and the
 * current entry handed out by kind.
 */
public class LayerManagerTest {
    private final LayerManager manager = new LayerManager();
    private final Layer<Object, Void> photo = new Layer<>();
    private final Layer<Object, Void> first = new Layer<>();
    private final Layer<Object, Void> second = new Layer<>();
    private final Object controller = new Object();

    @Test
    public void theLayerListMovesADraggedLayerWhereTheOtherStood() {
        manager.add(photo);
        manager.add(controller);
        manager.addLayer(first);
        assertFalse(manager.addLayer(first));
        manager.addItem(second);
        // The controller is not a layer: the document is the photo, then the layers in the order added.
        assertEquals(Arrays.asList(photo, first, second), manager.getLayers());

        manager.moveLayer(second, 2, 1);

        assertEquals(Arrays.asList(photo, second, first), manager.getLayers());
        assertSame(second, manager.getCurrentLayer());
        manager.removeLayer(second);
        assertEquals(Arrays.asList(photo, first), manager.getLayers());
    }

    @Test
    public void theCurrentEntryIsHandedOutOnlyAsItsOwnKind() {
        Photo picture = new Photo();
        manager.add(picture);
        manager.add(controller);

        assertNull(manager.getCurrentLayer());
        assertNull(manager.getCurrentPhoto());
        assertNull(manager.getActive());

        manager.select(0);

        assertSame(picture, manager.getCurrentPhoto());
        assertSame(picture, manager.getActive());
        assertEquals(1, manager.getPhotos().size());
    }
}
