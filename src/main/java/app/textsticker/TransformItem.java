package app.textsticker;

/**
 * TODO
 */
public class TransformItem {
}
