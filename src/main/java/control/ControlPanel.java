package control;

/**
 * The names two parts of the editor gave their host's second interface slot
 * (ControlPanel.Listener, ControlPanel.Callback); nothing calls them.
 */
public interface ControlPanel {
    interface Listener {
    }

    interface Callback {
    }
}
