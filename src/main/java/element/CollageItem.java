package element;

/**
 * A cell of the collage layout, as CollagePanel lists them.
 */
public class CollageItem {
}
