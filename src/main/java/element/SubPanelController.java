package element;

/**
 * TODO
 */
public class SubPanelController {
}
