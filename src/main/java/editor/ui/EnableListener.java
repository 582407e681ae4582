/*
 * Callback reporting a change in enabled state.
 */
package editor.ui;

public interface EnableListener {
    void onEnabledChanged(boolean enabled);
}
