/*
 * Callbacks for a reset and for a newly selected index.
 */
package editor.ui;

public interface SimpleListener {
    void onReset();
    void onIndexChanged(int index);
}
