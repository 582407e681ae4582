package model;

/**
 * A picked colour with its hue and the picker's position, held by the text and background panels
 * and applied through AdjustController.applyAdjustment.
 */
public class AdjustValue {
}
