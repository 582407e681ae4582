package text;

/**
 * A poster template, as TextLoaderPanel's loader lists them: the size of its canvas, whose ratio
 * the editor's canvas takes when the template is applied, and its thumbnail (the path the poster
 * list shows).
 */
public class TextInfo {
    private int width;
    private int height;
    private String thumbnail;

    public TextInfo(int width, int height, String thumbnail) {
        this.width = width;
        this.height = height;
        this.thumbnail = thumbnail;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
