package picker;

/**
 * The name one part of the editor gave its host's second interface slot (ImagePicker.Listener);
 * nothing calls it.
 */
public interface ImagePicker {
    interface Listener {
    }
}
