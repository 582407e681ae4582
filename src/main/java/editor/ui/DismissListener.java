/*
 * Single callback fired when something is dismissed.
 */
package editor.ui;

public interface DismissListener {
    void onDismiss();
}
