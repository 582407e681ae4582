package controllers;

/**
 * A part's name for the host of sharing; its listener is the host slot the activity fills as
 * controller.BaseController.Listener.
 */
public interface ShareHost {
    interface ShareListener {
    }
}
