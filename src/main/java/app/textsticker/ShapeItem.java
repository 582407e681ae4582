package app.textsticker;

/**
 * A shape element on the editor's canvas, handed to GestureListener.onShapeChanged when it is
 * added or changed.
 */
public class ShapeItem {
}
