package app.textsticker;

/**
 * TODO
 */
public class BorderElement {
}
