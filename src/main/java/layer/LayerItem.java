package layer;

/**
 * A layer job that the canvas hands on for processing (EditorView2.addLayer): T is what the job
 * works out, R what it hands its result listener, P what it reports as progress (the editor's
 * save is a LayerItem<SaveResult, Uri, Void>); only its kinds are made.
 */
public abstract class LayerItem<T, R, P> {
}
