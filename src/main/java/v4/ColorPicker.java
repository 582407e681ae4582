package v4;

/**
 * A listener slot the editor activity's parts declared (now the activity's EditCallback.Listener
 * and EditListener); the activity still imports the name, and no member of it is called.
 */
public interface ColorPicker {
}
