package model;

import java.util.List;

/** A titled group of cutout shapes and where its first one stands in the flat shape list. */
public class ShapeGroup {
    private final String title;
    private final List<ShapeItem> shapes;
    private final int startPosition;

    public ShapeGroup(String title, List<ShapeItem> shapes, int startPosition) {
        this.title = title;
        this.shapes = shapes;
        this.startPosition = startPosition;
    }

    public String getTitle() {
        return title;
    }

    public List<ShapeItem> getShapes() {
        return shapes;
    }

    public int getStartPosition() {
        return startPosition;
    }
}
