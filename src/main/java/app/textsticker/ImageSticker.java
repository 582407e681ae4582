package app.textsticker;

/**
 * TODO
 */
public class ImageSticker {
}
