package app.textsticker;

/**
 * The background element of a template: the colour or picture under the photos.
 */
public class BackgroundElement {
}
