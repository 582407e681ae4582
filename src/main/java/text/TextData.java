package text;

/**
 * A text slot of a poster: its text, the most characters it takes, and the input it takes (2
 * date and time, 3 a URI variation, else plain text) and its type.
 */
public class TextData implements TextItem {
    private String text;
    private final int maxLength;
    private final int inputType;
    private final int type;

    public TextData(String text, int maxLength, int inputType, int type) {
        this.text = text;
        this.maxLength = maxLength;
        this.inputType = inputType;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getInputType() {
        return inputType;
    }

    @Override
    public int getType() {
        return type;
    }
}
