/*
 * Reports a value when a change starts and again as it changes.
 */
package editor.ui;

public interface ValueListener {
    void onValueChange(int value);
    void onValueStart(int value);
}
