package host;

import editor.ui.EditorView2;

/**
 * The name two parts of the editor gave the host interface (EditorView2), its mode enum being
 * EditorView2.CropMode.
 */
public interface EditorHost extends EditorView2 {
}
