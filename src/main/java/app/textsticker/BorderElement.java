package app.textsticker;

/**
 * The border element of a template: the line around each photo.
 */
public class BorderElement {
}
