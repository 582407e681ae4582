package elements;

/**
 * An element of a canvas layer that can be edited in place.
 */
public abstract class EditorElement {
    private boolean editing;

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }
}
