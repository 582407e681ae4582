package app.textsticker;

/**
 * TODO
 */
public class EditableElement {
}
