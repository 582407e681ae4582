package brush;

/**
 * The settings of the editor's brush.
 */
public class BrushOptions {
}
