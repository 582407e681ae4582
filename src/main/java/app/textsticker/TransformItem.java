package app.textsticker;

/**
 * A move, scale and rotation of a sticker, as a step the editor can apply again.
 */
public class TransformItem {
}
