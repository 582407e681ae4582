package host;

import callback.EditCallback;

/**
 * The name one part of the editor gave its host's second interface slot (SeekHost.SeekListener,
 * that is callback.EditCallback.Listener).
 */
public interface SeekHost {
    interface SeekListener extends EditCallback.Listener {
    }
}
