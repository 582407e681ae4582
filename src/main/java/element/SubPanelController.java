package element;

/**
 * A part's name for the open sub panel's controller (the activity holds it as
 * controller.CollageController activeSubPanel).
 */
public interface SubPanelController {
}
