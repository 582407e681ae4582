package controller;

/**
 * The name one part of the editor gave its host's controller interface slot (ToolPanel.Callback);
 * the host's slot is BaseController.Listener.
 */
public interface ToolPanel {
    interface Callback extends BaseController.Listener {
    }
}
