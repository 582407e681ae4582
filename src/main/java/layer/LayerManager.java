package layer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import z7.ActiveLayer;
import z7.EditorItem;
import z7.Photo;

/**
 * The editor's layers and controllers in drawing order, the first at the bottom (the photo's
 * controller or layer), each added one at the top. One entry is current (the last added, or the one
 * set or selected); the getters hand out the current entry as the kind the caller works with, or
 * null when it is not of that kind. It is also the document the layer list shows.
 */
public class LayerManager implements LayerDocument, Iterable<EditorItem> {
    private final List<Object> entries = new ArrayList<>();
    private int currentIndex = -1;
    private int state;
    private Runnable changeListener;

    /** Told (with no argument) each time a held layer changed, or the layers or their order did. */
    public void setOnChangeListener(Runnable listener) {
        changeListener = listener;
    }

    private void changed() {
        if (changeListener != null) {
            changeListener.run();
        }
    }

    /** Adds a layer or controller at the top and makes it current; false when null or already held. */
    public synchronized boolean add(Object entry) {
        if (entry == null || entries.contains(entry)) {
            return false;
        }
        entries.add(entry);
        currentIndex = entries.size() - 1;
        if (entry instanceof Layer) {
            ((Layer<?, ?>) entry).setOnChangeListener(this::changed);
        }
        changed();
        return true;
    }

    public boolean addItem(Object item) {
        return add(item);
    }

    public boolean addLayer(Object layer) {
        return add(layer);
    }

    public synchronized boolean remove(Object entry) {
        int index = entries.indexOf(entry);
        if (index < 0) {
            return false;
        }
        entries.remove(index);
        if (currentIndex >= entries.size() || currentIndex > index) {
            currentIndex--;
        }
        changed();
        return true;
    }

    public synchronized int size() {
        return entries.size();
    }

    /** The entry at index when it is an editor item, else null. */
    public synchronized EditorItem getItem(int index) {
        Object entry = entries.get(index);
        return entry instanceof EditorItem ? (EditorItem) entry : null;
    }

    public synchronized List<EditorItem> getItems() {
        List<EditorItem> items = new ArrayList<>();
        for (Object entry : entries) {
            if (entry instanceof EditorItem) {
                items.add((EditorItem) entry);
            }
        }
        return items;
    }

    @Override
    public Iterator<EditorItem> iterator() {
        return getItems().iterator();
    }

    /** Makes the entry at index current; an index outside the list is ignored. */
    public synchronized void setCurrentIndex(int index) {
        if (index >= 0 && index < entries.size()) {
            currentIndex = index;
        }
    }

    public void select(int index) {
        setCurrentIndex(index);
    }

    public void setSelectedIndex(int index) {
        setCurrentIndex(index);
    }

    private synchronized Object current() {
        return currentIndex >= 0 && currentIndex < entries.size() ? entries.get(currentIndex) : null;
    }

    public EditorItem getCurrentItem() {
        Object entry = current();
        return entry instanceof EditorItem ? (EditorItem) entry : null;
    }

    public Layer getCurrentLayer() {
        Object entry = current();
        return entry instanceof Layer ? (Layer) entry : null;
    }

    public Layer getSelectedLayer() {
        return getCurrentLayer();
    }

    public Photo getCurrentPhoto() {
        Object entry = current();
        return entry instanceof Photo ? (Photo) entry : null;
    }

    public ActiveLayer getActive() {
        Object entry = current();
        return entry instanceof ActiveLayer ? (ActiveLayer) entry : null;
    }

    public synchronized List<Photo> getPhotos() {
        List<Photo> photos = new ArrayList<>();
        for (Object entry : entries) {
            if (entry instanceof Photo) {
                photos.add((Photo) entry);
            }
        }
        return photos;
    }

    /** Moves the current entry to index and keeps it current. */
    public synchronized void moveLayerTo(int index) {
        Object entry = current();
        if (entry == null || index < 0 || index >= entries.size()) {
            return;
        }
        entries.remove(entry);
        entries.add(index, entry);
        currentIndex = index;
        changed();
    }

    /** Redraws the layer at index, when the entry there is a layer. */
    public synchronized void refresh(int index) {
        if (index >= 0 && index < entries.size() && entries.get(index) instanceof Layer) {
            ((Layer<?, ?>) entries.get(index)).refresh();
        }
    }

    /** The editing state of the layers (1 while a sub panel is open); each layer gets it too. */
    public synchronized void setState(int state) {
        this.state = state;
        for (Object entry : entries) {
            if (entry instanceof Layer) {
                ((Layer<?, ?>) entry).setState(state);
            }
        }
    }

    @Override
    public synchronized List<Layer<?, ?>> getLayers() {
        List<Layer<?, ?>> layers = new ArrayList<>();
        for (Object entry : entries) {
            if (entry instanceof Layer) {
                layers.add((Layer<?, ?>) entry);
            }
        }
        return layers;
    }

    /** Moves the layer to where the layer at toIndex of getLayers stands. */
    @Override
    public synchronized void moveLayer(Layer<?, ?> layer, int fromIndex, int toIndex) {
        List<Layer<?, ?>> layers = getLayers();
        if (toIndex < 0 || toIndex >= layers.size() || !entries.contains(layer)) {
            return;
        }
        Object current = current();
        int target = entries.indexOf(layers.get(toIndex));
        entries.remove(layer);
        entries.add(target, layer);
        currentIndex = entries.indexOf(current);
        changed();
    }

    @Override
    public void removeLayer(Layer<?, ?> layer) {
        remove(layer);
    }
}
