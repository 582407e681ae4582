package text;

/**
 * A poster template, as TextLoaderPanel's loader lists them.
 */
public class TextInfo {
}
