package picker;

import callback.EditCallback;

/**
 * The name one part of the editor gave its host's second interface slot (ImagePicker.Listener,
 * that is callback.EditCallback.Listener).
 */
public interface ImagePicker {
    interface Listener extends EditCallback.Listener {
    }
}
