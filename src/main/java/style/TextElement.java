package style;

import text.TextData;

/**
 * A text slot of a splicing layout, as the text panel hands it on a click: a TextData.
 */
public class TextElement extends TextData {
    public TextElement(String text, int maxLength, int inputType, int type) {
        super(text, maxLength, inputType, type);
    }
}
