package model;

/** One shape of the cutout's shape list: its outline as SVG path data in a 100 x 100 box. */
public class ShapeItem {
    private final String path;

    public ShapeItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
