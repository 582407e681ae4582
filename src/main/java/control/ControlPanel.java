package control;

import callback.EditCallback;

/**
 * The names two parts of the editor gave their host's second interface slot
 * (ControlPanel.Listener, ControlPanel.Callback), that is callback.EditCallback.Listener.
 */
public interface ControlPanel {
    interface Listener extends EditCallback.Listener {
    }

    interface Callback extends EditCallback.Listener {
    }
}
