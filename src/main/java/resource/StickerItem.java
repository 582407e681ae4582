package resource;

/**
 * A sticker resource (id, group and file path), picked through the toolbar
 * (ToolbarPanel.onToolSelected).
 */
public class StickerItem {
}
