package controller;

/**
 * The name one part of the editor gave its host's controller interface slot
 * (PanelController.Listener); the host's slot is BaseController.Listener.
 */
public interface PanelController {
    interface Listener extends BaseController.Listener {
    }
}
