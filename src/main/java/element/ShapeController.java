package element;

/**
 * TODO
 */
public class ShapeController {
}
