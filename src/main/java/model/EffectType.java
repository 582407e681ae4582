package model;

/**
 * An effect of the double-exposure list, picked through the toolbar
 * (ToolbarPanel.onEffectSelected).
 */
public class EffectType {
}
