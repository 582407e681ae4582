package controllers;

import controller.BaseController;

/**
 * The name one part of the editor gave its host's controller interface slot
 * (ItemCallbacks.Listener); the host's slot is BaseController.Listener.
 */
public interface ItemCallbacks {
    interface Listener extends BaseController.Listener {
    }
}
