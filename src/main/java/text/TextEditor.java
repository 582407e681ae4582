package text;

/**
 * The text being edited on the canvas (TextSticker is one); the activity holds the active one.
 */
public interface TextEditor {
}
