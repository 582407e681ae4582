package elements;

/**
 * One ratio of the splicing strip: width to height.
 */
public class SplicingItem {
    private final float width;
    private final float height;

    public SplicingItem(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getRatio() {
        return width / height;
    }
}
