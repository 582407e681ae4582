package app.textsticker;

/**
 * A stroke element on the editor's canvas, handed to CanvasListener.onElementChanged when it is
 * added or changed.
 */
public class StrokeItem {
}
