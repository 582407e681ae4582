package layer;

/**
 * A part's name for the controller of sharing; its callback is the host slot the activity fills
 * as controller.BaseController.Listener.
 */
public interface ShareController {
    interface ShareCallback {
    }
}
