package resource;

/**
 * An item the sticker panels hand on: a sticker resource picked through the toolbar
 * (ToolbarPanel.onToolSelected), or a sticker on the canvas whose state (8 idle, 16 edited) the
 * sticker events report.
 */
public interface StickerItem {
    int getState();
}
