package app.textsticker;

/**
 * The activity's parts' name for the text being edited (text.TextEditor); the activity still
 * imports it, and no member of it is called.
 */
public interface TextLayerItem extends text.TextEditor {
}
