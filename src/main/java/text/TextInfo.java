package text;

/**
 * A poster template, as TextLoaderPanel's loader lists them: the size of its canvas, whose ratio
 * the editor's canvas takes when the template is applied.
 */
public class TextInfo {
    private int width;
    private int height;

    public TextInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
