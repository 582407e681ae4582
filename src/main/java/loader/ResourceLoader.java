package loader;

import java.util.ArrayList;

/**
 * The editor's loaded resources of one kind (collage layouts, free layouts, poster templates,
 * splicing templates), in the order they were loaded, which the panels read their items from.
 */
public class ResourceLoader<T> extends ArrayList<T> {

    public T getItem(int index) {
        return get(index);
    }

    /** The item's index for a position of a list that shows the items in their order. */
    public int toIndex(int position) {
        return position;
    }
}
