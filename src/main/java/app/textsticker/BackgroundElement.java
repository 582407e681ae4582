package app.textsticker;

/**
 * TODO
 */
public class BackgroundElement {
}
