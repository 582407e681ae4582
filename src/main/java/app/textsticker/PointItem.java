package app.textsticker;

/**
 * A selectable element on the editor's canvas, handed to TransformListener when it is selected or
 * moved with the others.
 */
public class PointItem {
}
