/*
 * Callback pair that reports whether the user cancelled or confirmed an action.
 */
package editor.ui;

public interface ActionListener {
    void onCancel();
    void onConfirm();
}
