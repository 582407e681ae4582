package f8;

/**
 * TODO
 */
public interface LayerProgressListener {
}
