package loader;

/**
 * The editor's loaded resources of one kind (collage layouts, free layouts, poster templates,
 * splicing templates), which the panels read their items from.
 */
public class ResourceLoader<T> {
}
