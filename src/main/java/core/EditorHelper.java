package core;

/**
 * The editor's helper for the work the activity hands off; released with the editor.
 */
public class EditorHelper {
    private boolean released;

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
