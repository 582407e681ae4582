package core;

/**
 * Told of the result of processed content: the preview of a filter command, the uri of a saved
 * image.
 */
public interface ResultCallback<T> {
    void onResult(T result);

    /**
     * The work gave no result.
     */
    default void onSaveFailed() {
    }
}
