package callback;

/**
 * TODO
 */
public interface LayerFactory {
}
