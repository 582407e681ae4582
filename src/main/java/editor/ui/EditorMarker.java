/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package editor.ui;

public interface EditorMarker {}
