package app.textsticker;

/**
 * An element of a template that the user edits in place (a text field of a poster).
 */
public class EditableElement {
}
