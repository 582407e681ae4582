package controllers;

/**
 * The controller of the adjust panel that the activity keeps a place for.
 */
public class AdjustPanelController {
}
