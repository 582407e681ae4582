package model;

/**
 * An effect of the double-exposure list, picked through the toolbar
 * (ToolbarPanel.onEffectSelected): its id, which the text sticker takes.
 */
public class EffectType {
    private final int id;

    public EffectType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
