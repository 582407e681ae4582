package editor.ui;

/**
 * The host's effect panel (EditorView2.getFilterPanel).
 */
public interface EffectPanel {
}
