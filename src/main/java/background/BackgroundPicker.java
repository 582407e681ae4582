package background;

import callback.EditCallback;

/**
 * The free collage's background list. Its listener is the name one part of the editor gave the
 * host's second interface slot (callback.EditCallback.Listener, which gets the loaded backgrounds).
 */
public interface BackgroundPicker {
    interface Listener extends EditCallback.Listener {
    }
}
