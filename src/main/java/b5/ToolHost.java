package b5;

/**
 * A part's name for the host of the editor's tools; the activity's slot for it is
 * controller.BaseController.Listener.
 */
public interface ToolHost {
    interface Listener {
    }
}
