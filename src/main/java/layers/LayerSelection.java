package layers;

/**
 * A part's name for the selection of a layer; its callback is the host slot the activity fills as
 * controller.BaseController.Listener.
 */
public interface LayerSelection {
    interface Callback {
    }
}
