package editor.ui;

/**
 * The host's skin editor, which the skin-smoothing panel drives (EditorView2.getStickerPanel).
 */
public interface SkinEditor {
}
