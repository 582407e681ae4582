package layers;

/**
 * TODO
 */
public interface EditPanel {
}
